/*
 * Keeps a local SQLite cache of mutual-fund data across nineteen flat tables, all of whose columns
 * are TEXT, with exactly one insert, one clear and one read method per table. Insert methods copy
 * loose string arguments or a model object's getters into ContentValues by column name. Read
 * methods run SELECT * and map columns back by position, so every reader depends on the column
 * order declared in onCreate. No table has a key or constraint, so inserts only ever append;
 * replacing a table's contents takes its clear method followed by fresh inserts. Every insert,
 * clear and read method fetches the database through getWritableDatabase itself, and only the
 * insert and clear methods close it afterwards.
 */
package synotor.myproject.Custom;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import synotor.myproject.model2.FundContact;
import synotor.myproject.model2.FundDetails;
import synotor.myproject.model2.FundDividend;
import synotor.myproject.model2.FundHolding;
import synotor.myproject.model2.FundManager;
import synotor.myproject.model2.FundPerformance;
import synotor.myproject.model2.FundReport;
import synotor.myproject.model2.FundReturns;
import synotor.myproject.model2.FundRisk;
import synotor.myproject.model2.FundTaxInfo;
import synotor.myproject.model2.KeyValue;
import synotor.myproject.model2.SchemeInfo;

/**
 * Extends SQLiteOpenHelper, so Android calls onCreate when the database file is first created and
 * onUpgrade when an existing file carries a version below DB_VERSION.
 */
public class FundDatabaseHelper extends SQLiteOpenHelper {

    /**
     * File name of the single database that holds every table below; SQLiteOpenHelper resolves a
     * plain name like this inside the app's own database directory.
     */
    private static final String DB_NAME="SynoTorDB";
    /**
     * Raising this number makes the next open of an older file run onUpgrade, which here only adds
     * tables that are missing, so changing the column list of a table that already exists is not
     * applied by a version bump alone.
     */
    private static final int DB_VERSION=3;
    public FundDatabaseHelper(Context context) {
        // A null cursor factory selects the default cursor; SQLiteOpenHelper opens or creates the
        // file lazily, on the first getWritableDatabase call rather than here.
        super(context, DB_NAME, null, DB_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs on first creation and again from onUpgrade; IF NOT EXISTS lets repeated runs leave
        // existing tables and their rows untouched. Every column is TEXT and no table declares a
        // key, so numbers and dates are kept as strings and identical rows can sit side by side.
        db.execSQL("CREATE TABLE IF NOT EXISTS GetAMCCodeFromSetCodetable(AMCCode TEXT, AssetType TEXT, Category TEXT, SubCategory TEXT, Option TEXT, Plans TEXT)");
        // Holds the four FundManager fields written by insertAmcCodeType: Id, Type, Broad_Type and
        // SubType, read back by index 0 to 3 in that order.
        db.execSQL("CREATE TABLE IF NOT EXISTS GetAMCCodeFromSetCodetable1(Id TEXT, Type TEXT, Broad_Type TEXT, SubType TEXT)");
        // Sixteen columns in this order, which getSnapShotInformation returns as indices 0 to 15
        // of each row, so any change to this list changes the positions its callers read.
        db.execSQL("CREATE TABLE IF NOT EXISTS MFSnapShotInformation(_id TEXT, FSCBI_LegalName TEXT, FSCBI_InceptionDate TEXT, AT_FundLevelCategoryName TEXT, MR_RatingOverall TEXT, ART_AnalystRating TEXT, ARF_NetExpenseRatio TEXT, PSRP_TotalMarketValueNet TEXT, MR_ReturnOverall TEXT, MR_RiskOverall TEXT, FSCBI_CategoryName TEXT, FB_PrimaryIndexName TEXT, PSRP_EquityStyleBoxLong TEXT, PSRP_EquityStyleBoxLongName TEXT, IC_InvestmentStrategy TEXT,Distribution Text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS MFDividendBreakdown(Value TEXT, Date TEXT)");
        // Filled from FundPerformance objects by insertFundManager and read back into
        // FundPerformance by getFundManagers, six columns by index 0 to 5.
        db.execSQL("CREATE TABLE IF NOT EXISTS MFSnapShotFundManager(ManagerId TEXT, Name TEXT, Role TEXT, Display TEXT, StartDate TEXT, Tenure TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS MFPerfomanceTrailingReturn(Value TEXT, Date TEXT, Point TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS MFPerfomanceMonthlyRollingReturn(Value TEXT, Date TEXT)");
        // TimePerios is the literal key insertBestWorstReturn writes to, so renaming the column
        // here means changing that key as well.
        db.execSQL("CREATE TABLE IF NOT EXISTS MFPerfomanceBestAndWorstReturn(TimePerios TEXT, BestReturnStartDate TEXT, BestReturnEndDate TEXT, BestReturn TEXT, WorstReturnStartDate TEXT, WorstReturnEndDate TEXT, WorstReturn TEXT)");
        // Filled from FundRisk: fund code, beta, alpha, std dev and sharpe go into these five
        // columns in order, and getTrailingReturnSummaries restores them to the same FundRisk
        // fields by index 0 to 4.
        db.execSQL("CREATE TABLE IF NOT EXISTS MFPerfomanceTrailingReturns(TrailingReturnsTitle TEXT, TrailingReturnsReturn TEXT, TrailingReturnsRank TEXT, TrailingReturnsCategoryReturn TEXT, TrailingReturnsCategorySize TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS MFPerfomanceMonthlyReturns(MonthlyReturnsTitle TEXT, MonthlyReturnsYear1 TEXT, MonthlyReturnsYear2 TEXT, MonthlyReturnsYear3 TEXT, MonthlyReturnsYear4 TEXT,MonthlyReturnsYear5 TEXT,MonthlyReturnsYear6 TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS MFRelativeRiskMeasures_MFRiskMeasures(Title TEXT, Mean TEXT, StandardDeviation TEXT, Skewness TEXT, Kurtosis TEXT,SharpeRatio TEXT,SortinoRatio TEXT, MaximumDrawdown TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS MFRelativeRiskMeasures_MFRelativeRiskMeasures(Title TEXT, Rsquared TEXT, Alpha TEXT, Beta TEXT, TreynorRatio TEXT,Correlation TEXT,InformationRatio TEXT, CaptureRatioUpside TEXT,CaptureRatioDownside TEXT, BattingAverage TEXT,TrackingError TEXT)");
        // Five columns that getAssetAllocations flattens into its string list, five entries per
        // stored row.
        db.execSQL("CREATE TABLE IF NOT EXISTS MFPortfolioAssetAllocation(AABRP_AssetAllocBondNet TEXT, AABRP_AssetAllocCashNet TEXT, AABRP_AssetAllocEquityNet TEXT, AABRP_OtherNet TEXT, AABRP_PortfolioDate TEXT)");
        // Twelve columns that getSectorDetails flattens, twelve entries per stored row, so its
        // callers index into the list by this exact order.
        db.execSQL("CREATE TABLE IF NOT EXISTS MFPortfolioSector_Detail(PortfolioSummaryNoofStocks TEXT, PortfolioSummaryTop10Holdings TEXT, PortfolioSummaryEarningsYield TEXT, PortfolioSummaryBookValueYield TEXT, PortfolioSummaryRevenueYield TEXT, MarketCapitalizationGiantCap TEXT,MarketCapitalizationLargeCap TEXT, MarketCapitalizationMidCap TEXT,MarketCapitalizationSmallCap TEXT, MarketCapitalizationMicroCap TEXT,EquityStyleBox TEXT, FixedIncStyleBoxLong TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS MFPortfolioSector_SectorWeightage(SectorName TEXT, Wgt TEXT)");
        // This table and the next have the same two columns but are filled, cleared and read by
        // separate methods, so rows in one never show up in the other.
        db.execSQL("CREATE TABLE IF NOT EXISTS MFPortfolioSector_DetailedHoldingForGraph(Name TEXT, Weighting TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS MFPortfolioSector_DetailedHoldingForGraphPer(Name TEXT, Weighting TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS MFPortfolioSector_DetailedHolding(Name TEXT, Instrument TEXT, Sector TEXT, Weighting TEXT, MarketValue TEXT, NumberofShares TEXT,PrevNumberofShares TEXT, FirstBoughtDate TEXT, ShareChange TEXT)");
        // Fifteen columns, returned by getStatisticsRecords as fifteen consecutive strings per row
        // in this order.
        db.execSQL("CREATE TABLE IF NOT EXISTS MFPortfolioSector_MFPortfolioStatisticsRecord(PriceProspectiveEarnings TEXT, PriceBook TEXT, PriceSales TEXT, PriceCashFlow TEXT, DividendYield TEXT, LongTermEarnings TEXT, HistoricalEarnings TEXT, SalesGrowth TEXT, CashFlowGrowth TEXT, BookValueGrowth TEXT, DebtToCapital TEXT, ReturnOfAsset TEXT, ReturnOnEquity TEXT, NetMargin TEXT, TurnoverRatio TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Writes the version reported by the open database to standard error, not to the Android
        // log, before any missing tables are created.
        System.err.println("Version  "+db.getVersion());
        // Tables are only created when missing; existing data is kept.
        onCreate(db);
    }

    public void insertAmcCode(String AMCCode, String AssetType, String Category, String SubCategory, String Option, String Plans){
        // Appends one row whose six columns take the arguments of the same names; a null argument
        // is stored as SQL NULL.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("AMCCode",AMCCode);
        values.put("AssetType",AssetType);
        values.put("Category",Category);
        values.put("SubCategory",SubCategory);
        values.put("Option",Option);
        values.put("Plans", Plans);
        // insert reports failure by returning -1 rather than throwing; the return value is
        // discarded here, so a failed insert gives the caller no sign.
        db.insert("GetAMCCodeFromSetCodetable", null, values);
        // Closing the handle means the next helper call has getWritableDatabase open the database
        // again.
        db.close();
    }

    public void insertSnapShotInformation(String _id, String FSCBI_LegalName, String FSCBI_InceptionDate, String AT_FundLevelCategoryName, String MR_RatingOverall, String ART_AnalystRating, String ARF_NetExpenseRatio, String PSRP_TotalMarketValueNet, String MR_ReturnOverall, String MR_RiskOverall, String FSCBI_CategoryName, String FB_PrimaryIndexName, String PSRP_EquityStyleBoxLong, String PSRP_EquityStyleBoxLongName, String IC_InvestmentStrategy, Boolean Distribution){
        // Appends one row to the snapshot table; calling this twice without
        // clearSnapShotInformation in between leaves two rows, and getSnapShotInformation then
        // returns thirty-two strings.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_id",_id);
        values.put("FSCBI_LegalName",FSCBI_LegalName);
        values.put("FSCBI_InceptionDate",FSCBI_InceptionDate);
        values.put("AT_FundLevelCategoryName",AT_FundLevelCategoryName);
        values.put("MR_RatingOverall",MR_RatingOverall);
        values.put("ART_AnalystRating",ART_AnalystRating);
        values.put("ARF_NetExpenseRatio",ARF_NetExpenseRatio);
        values.put("PSRP_TotalMarketValueNet",PSRP_TotalMarketValueNet);
        values.put("MR_ReturnOverall",MR_ReturnOverall);
        values.put("MR_RiskOverall",MR_RiskOverall);
        values.put("FSCBI_CategoryName",FSCBI_CategoryName);
        values.put("FB_PrimaryIndexName",FB_PrimaryIndexName);
        values.put("PSRP_EquityStyleBoxLong",PSRP_EquityStyleBoxLong);
        values.put("PSRP_EquityStyleBoxLongName",PSRP_EquityStyleBoxLongName);
        values.put("IC_InvestmentStrategy",IC_InvestmentStrategy);
        // Distribution is a boxed Boolean, so a null argument throws NullPointerException on
        // unboxing here. true is stored as the text True and false as False, so readers of index
        // 15 compare against those strings.
        String dist=Distribution?"True":"False";
        values.put("Distribution", dist);
        db.insert("MFSnapShotInformation", null, values);
        db.close();
    }

    public void insertAmcCodeType(FundManager fundManager){
        // Writes the FundManager's id, type, broad type and sub type into the four columns of the
        // second code table; getAmcCodeTypes calls the matching setters on the same positions.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Id",fundManager.getId());
        values.put("Type",fundManager.getType());
        values.put("Broad_Type",fundManager.getBroadType());
        values.put("SubType",fundManager.getSubType());
        db.insert("GetAMCCodeFromSetCodetable1", null, values);
        db.close();
    }
    /**
     * The value is stored in Value and the date in Date. getDividends maps positions
     * 0 and 1 back to the same setters.
     */
    public void insertDividend(SchemeInfo dividend){
        // Each call appends a row, so two calls with the same value and date give two identical
        // rows, and getDividends returns both.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Value",dividend.getValue());
        values.put("Date",dividend.getDate());
        db.insert("MFDividendBreakdown", null, values);
        db.close();
    }
    public void insertFundManager(FundPerformance fundPerformance){
        // Copies six FundPerformance getters into MFSnapShotFundManager by column name;
        // getFundManagers reverses this through indices 0 to 5 in the same order.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ManagerId",fundPerformance.getManagerId());
        values.put("Name",fundPerformance.getName());
        values.put("Role",fundPerformance.getRole());
        values.put("Display",fundPerformance.getDisplay());
        values.put("StartDate",fundPerformance.getStartDate());
        values.put("Tenure",fundPerformance.getTenure());
        db.insert("MFSnapShotFundManager", null, values);
        db.close();
    }
    /**
     * The value goes into Value, the date into Date, and the point into Point.
     * getTrailingReturns reverses this mapping by column position.
     */
    public void insertTrailingReturn(FundDividend dividend){
        // A null from any of these getters is stored as SQL NULL, and getTrailingReturns then
        // hands null back through cursor.getString into the matching setter.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Value",dividend.getValue());
        values.put("Date",dividend.getDate());
        values.put("Point",dividend.getPoint());
        db.insert("MFPerfomanceTrailingReturn", null, values);
        db.close();
    }
    public void insertRollingReturn(KeyValue keyValue){
        // The key is stored in the Date column and the value in the Value column.
        // getRollingReturns reads index 0 as the value and index 1 as the key, so a KeyValue read
        // back has the same key and value it was stored with.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Value",keyValue.getValue());
        values.put("Date",keyValue.getKey());
        db.insert("MFPerfomanceMonthlyRollingReturn", null, values);
        db.close();
    }
    public void insertBestWorstReturn(FundHolding fundHolding){
        // Seven columns filled from FundHolding in the order the table declares them;
        // getBestWorstReturns reads indices 0 to 6 back into the same setters.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TimePerios",fundHolding.getTimePeriod());
        values.put("BestReturnStartDate",fundHolding.getBestReturnStartDate());
        values.put("BestReturnEndDate",fundHolding.getBestReturnEndDate());
        values.put("BestReturn",fundHolding.getBestReturn());
        values.put("WorstReturnStartDate",fundHolding.getWorstReturnStartDate());
        values.put("WorstReturnEndDate",fundHolding.getWorstReturnEndDate());
        values.put("WorstReturn",fundHolding.getWorstReturn());
        db.insert("MFPerfomanceBestAndWorstReturn", null, values);
        db.close();
    }
    public void insertTrailingReturnSummary(FundRisk fundRisk){
        // Columns are matched to getters purely by position: TrailingReturnsTitle from
        // getFundCode, TrailingReturnsReturn from getBeta, TrailingReturnsRank from getAlpha,
        // TrailingReturnsCategoryReturn from getStdDev and TrailingReturnsCategorySize from
        // getSharpe. Reordering either list without the other swaps values between fields.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TrailingReturnsTitle",fundRisk.getFundCode());
        values.put("TrailingReturnsReturn",fundRisk.getBeta());
        values.put("TrailingReturnsRank",fundRisk.getAlpha());
        values.put("TrailingReturnsCategoryReturn",fundRisk.getStdDev());
        values.put("TrailingReturnsCategorySize",fundRisk.getSharpe());
        db.insert("MFPerfomanceTrailingReturns", null, values);
        db.close();
    }
    /**
     * The title fills MonthlyReturnsTitle and the six year fields fill MonthlyReturnsYear1 through
     * Year6 in order. getMonthlyReturns reads them back by position.
     */
    public void insertMonthlyReturns(FundReturns fundReturns){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("MonthlyReturnsTitle",fundReturns.getTitle());
        values.put("MonthlyReturnsYear1",fundReturns.getYear1());
        values.put("MonthlyReturnsYear2",fundReturns.getYear2());
        values.put("MonthlyReturnsYear3",fundReturns.getYear3());
        values.put("MonthlyReturnsYear4",fundReturns.getYear4());
        values.put("MonthlyReturnsYear5",fundReturns.getYear5());
        values.put("MonthlyReturnsYear6",fundReturns.getYear6());
        db.insert("MFPerfomanceMonthlyReturns", null, values);
        db.close();
    }
    public void insertRelativeRisk(FundReport fundReport){
        // Eleven columns taken from FundReport getters in declaration order;
        // getRelativeRiskRecords reads indices 0 to 10 back into the matching setters, so a new
        // column has to be added at the same position in both places.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Title",fundReport.getTitle());
        values.put("Rsquared",fundReport.getRSquared());
        values.put("Alpha",fundReport.getAlpha());
        values.put("Beta",fundReport.getBeta());
        values.put("TreynorRatio",fundReport.getTreynorRatio());
        values.put("Correlation",fundReport.getCorrelation());
        values.put("InformationRatio",fundReport.getInformationRatio());
        values.put("CaptureRatioUpside",fundReport.getCaptureRatioUpside());
        values.put("CaptureRatioDownside",fundReport.getCaptureRatioDownside());
        values.put("BattingAverage",fundReport.getBattingAverage());
        values.put("TrackingError",fundReport.getTrackingError());
        db.insert("MFRelativeRiskMeasures_MFRelativeRiskMeasures", null, values);
        db.close();
    }
    public void insertRiskMeasures(FundTaxInfo fundTaxInfo){
        // Eight columns taken from FundTaxInfo getters in declaration order; getRiskMeasures
        // restores them through indices 0 to 7.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Title",fundTaxInfo.getTitle());
        values.put("Mean",fundTaxInfo.getMean());
        values.put("StandardDeviation",fundTaxInfo.getStandardDeviation());
        values.put("Skewness",fundTaxInfo.getSkewness());
        values.put("Kurtosis",fundTaxInfo.getKurtosis());
        values.put("SharpeRatio",fundTaxInfo.getSharpeRatio());
        values.put("SortinoRatio",fundTaxInfo.getSortinoRatio());
        values.put("MaximumDrawdown",fundTaxInfo.getMaximumDrawdown());
        db.insert("MFRelativeRiskMeasures_MFRiskMeasures", null, values);
        db.close();
    }
    public void insertAssetAllocation(String AABRP_AssetAllocBondNet, String AABRP_AssetAllocCashNet, String AABRP_AssetAllocEquityNet, String AABRP_OtherNet, String AABRP_PortfolioDate){
        // The five arguments map to columns of the same names; getAssetAllocations later returns
        // them in this argument order as bond, cash, equity, other and portfolio date.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("AABRP_AssetAllocBondNet",AABRP_AssetAllocBondNet);
        values.put("AABRP_AssetAllocCashNet",AABRP_AssetAllocCashNet);
        values.put("AABRP_AssetAllocEquityNet",AABRP_AssetAllocEquityNet);
        values.put("AABRP_OtherNet",AABRP_OtherNet);
        values.put("AABRP_PortfolioDate",AABRP_PortfolioDate);
        db.insert("MFPortfolioAssetAllocation", null, values);
        db.close();
    }

    public void insertSectorDetail(String PortfolioSummaryNoofStocks, String PortfolioSummaryTop10Holdings, String PortfolioSummaryEarningsYield, String PortfolioSummaryBookValueYield, String PortfolioSummaryRevenueYield, String MarketCapitalizationGiantCap, String MarketCapitalizationLargeCap, String MarketCapitalizationMidCap, String MarketCapitalizationSmallCap, String MarketCapitalizationMicroCap, String EquityStyleBox, String FixedIncStyleBoxLong){
        // Twelve string arguments stored in argument order, which is also the index order
        // getSectorDetails uses for each row, so callers must pass them in exactly this sequence.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("PortfolioSummaryNoofStocks",PortfolioSummaryNoofStocks);
        values.put("PortfolioSummaryTop10Holdings",PortfolioSummaryTop10Holdings);
        values.put("PortfolioSummaryEarningsYield",PortfolioSummaryEarningsYield);
        values.put("PortfolioSummaryBookValueYield",PortfolioSummaryBookValueYield);
        values.put("PortfolioSummaryRevenueYield",PortfolioSummaryRevenueYield);
        values.put("MarketCapitalizationGiantCap",MarketCapitalizationGiantCap);
        values.put("MarketCapitalizationLargeCap",MarketCapitalizationLargeCap);
        values.put("MarketCapitalizationMidCap",MarketCapitalizationMidCap);
        values.put("MarketCapitalizationSmallCap",MarketCapitalizationSmallCap);
        values.put("MarketCapitalizationMicroCap",MarketCapitalizationMicroCap);
        values.put("EquityStyleBox",EquityStyleBox);
        values.put("FixedIncStyleBoxLong",FixedIncStyleBoxLong);
        db.insert("MFPortfolioSector_Detail", null, values);
        db.close();
    }
    /**
     * The sector name goes into SectorName and the weight into Wgt. getSectorWeightages puts
     * positions 0 and 1 back into the same fields.
     */
    public void insertSectorWeightage(FundContact fundContact){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("SectorName",fundContact.getSectorName());
        values.put("Wgt",fundContact.getWeight());
        db.insert("MFPortfolioSector_SectorWeightage", null, values);
        db.close();
    }
    public void insertDetailedHolding(FundDetails fundDetails){
        // Nine FundDetails fields stored under column names spelled NumberofShares and
        // PrevNumberofShares; getDetailedHoldings reads them back by index 0 to 8 in this order.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Name",fundDetails.getName());
        values.put("Instrument",fundDetails.getInstrument());
        values.put("Sector",fundDetails.getSector());
        values.put("Weighting",fundDetails.getWeighting());
        values.put("MarketValue",fundDetails.getMarketValue());
        values.put("NumberofShares",fundDetails.getNumberOfShares());
        values.put("PrevNumberofShares",fundDetails.getPrevNumberOfShares());
        values.put("FirstBoughtDate",fundDetails.getFirstBoughtDate());
        values.put("ShareChange",fundDetails.getShareChange());
        db.insert("MFPortfolioSector_DetailedHolding", null, values);
        db.close();
    }
    /**
     * Only the name and weighting are stored. A FundDetails read back from this table has only
     * those two fields set.
     */
    public void insertDetailedHoldingForGraph(FundDetails fundDetails){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Name",fundDetails.getName());
        values.put("Weighting",fundDetails.getWeighting());
        db.insert("MFPortfolioSector_DetailedHoldingForGraph", null, values);
        db.close();
    }
    public void insertDetailedHoldingForGraphPer(FundDetails fundDetails){
        // Stores the same two fields as insertDetailedHoldingForGraph but in its own table, so the
        // two graph data sets are cleared and read independently.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Name",fundDetails.getName());
        values.put("Weighting",fundDetails.getWeighting());
        db.insert("MFPortfolioSector_DetailedHoldingForGraphPer", null, values);
        db.close();
    }
    public void insertStatisticsRecord(String PriceProspectiveEarnings, String PriceBook, String PriceSales, String PriceCashFlow, String DividendYield, String LongTermEarnings, String HistoricalEarnings, String SalesGrowth, String CashFlowGrowth, String BookValueGrowth, String DebtToCapital, String ReturnOfAsset, String ReturnOnEquity, String NetMargin, String TurnoverRatio){
        // Fifteen string arguments stored in argument order; getStatisticsRecords returns them in
        // the same order, fifteen entries per row.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("PriceProspectiveEarnings",PriceProspectiveEarnings);
        values.put("PriceBook",PriceBook);
        values.put("PriceSales",PriceSales);
        values.put("PriceCashFlow",PriceCashFlow);
        values.put("DividendYield",DividendYield);
        values.put("LongTermEarnings",LongTermEarnings);
        values.put("HistoricalEarnings",HistoricalEarnings);
        values.put("SalesGrowth",SalesGrowth);
        values.put("CashFlowGrowth",CashFlowGrowth);
        values.put("BookValueGrowth",BookValueGrowth);
        values.put("DebtToCapital",DebtToCapital);
        values.put("ReturnOfAsset",ReturnOfAsset);
        values.put("ReturnOnEquity",ReturnOnEquity);
        values.put("NetMargin",NetMargin);
        values.put("TurnoverRatio",TurnoverRatio);
        db.insert("MFPortfolioSector_MFPortfolioStatisticsRecord", null, values);
        db.close();
    }

    public void clearAmcCodes(){
        // Deletes every row but keeps the table and its columns; on an empty table this does
        // nothing. Call it before inserting a fresh set, or getAmcCodeText keeps reporting the
        // most recently inserted row, old or new.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from GetAMCCodeFromSetCodetable");
        db.close();
    }
    public void clearAmcCodeTypes(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from GetAMCCodeFromSetCodetable1");
        db.close();
    }
    public void clearSnapShotInformation(){
        // Clears the snapshot rows; because getSnapShotInformation flattens every row it finds,
        // leftover rows shift nothing but do lengthen its result by sixteen entries each.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from MFSnapShotInformation");
        db.close();
    }
    public void clearDividends(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Without this call before new dividend inserts, getDividends returns the old rows
        // followed by the new ones.
        db.execSQL("delete from MFDividendBreakdown");
        db.close();
    }
    public void clearFundManagers(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from MFSnapShotFundManager");
        db.close();
    }
    public void clearTrailingReturns(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from MFPerfomanceTrailingReturn");
        db.close();
    }
    public void clearRollingReturns(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from MFPerfomanceMonthlyRollingReturn");
        db.close();
    }
    public void clearBestWorstReturns(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from MFPerfomanceBestAndWorstReturn");
        db.close();
    }
    public void clearTrailingReturnSummaries(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from MFPerfomanceTrailingReturns");
        db.close();
    }
    public void clearMonthlyReturns(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from MFPerfomanceMonthlyReturns");
        db.close();
    }
    public void clearRelativeRiskRecords(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from MFRelativeRiskMeasures_MFRelativeRiskMeasures");
        db.close();
    }
    public void clearRiskMeasures(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties only the risk-measure table; the relative-risk table has its own clear method
        // and is untouched here.
        db.execSQL("delete from MFRelativeRiskMeasures_MFRiskMeasures");
        db.close();
    }
    public void clearAssetAllocations(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from MFPortfolioAssetAllocation");
        db.close();
    }
    public void clearSectorDetails(){
        SQLiteDatabase db = this.getWritableDatabase();
        // After this call getSectorDetails returns an empty list until insertSectorDetail runs
        // again.
        db.execSQL("delete from MFPortfolioSector_Detail");
        db.close();
    }
    public void clearSectorWeightages(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from MFPortfolioSector_SectorWeightage");
        db.close();
    }
    public void clearDetailedHoldings(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from MFPortfolioSector_DetailedHolding");
        db.close();
    }
    public void clearHoldingsForGraph(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears only the ForGraph table; clearHoldingsForPerGraph empties the other one.
        db.execSQL("delete from MFPortfolioSector_DetailedHoldingForGraph");
        db.close();
    }
    public void clearHoldingsForPerGraph(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from MFPortfolioSector_DetailedHoldingForGraphPer");
        db.close();
    }
    public void clearStatisticsRecords(){
        SQLiteDatabase db = this.getWritableDatabase();
        // After this call getStatisticsRecords returns an empty list, so callers reading fixed
        // indices from it must check the size first.
        db.execSQL("delete from MFPortfolioSector_MFPortfolioStatisticsRecord");
        db.close();
    }
    // Returns the columns of the last stored row joined by commas, or "" if the table is empty.
    @SuppressLint("Recycle")
    public String getAmcCodeText(){
        String result="";
        SQLiteDatabase db = this.getWritableDatabase();
        // Reads go through getWritableDatabase as well, and the read methods close only the
        // cursor, so the handle stays open for the helper's next call.
        Cursor cursor = db.rawQuery("SELECT * FROM GetAMCCodeFromSetCodetable",null);
        // moveToFirst returns false on an empty table, which skips the loop and returns the empty
        // starting string.
        if (cursor.moveToFirst()) {
            do {
                // Each pass overwrites result instead of appending to it; a NULL column becomes
                // the text null through string concatenation, so stored values A, B, NULL, D, E, F
                // yield A,B,null,D,E,F.
                result = cursor.getString(0)+","+cursor.getString(1)+","+cursor.getString(2)+","+cursor.getString(3)+","+cursor.getString(4)+","+cursor.getString(5);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return result;
    }
    @SuppressLint("Recycle")
    public ArrayList<KeyValue> getRollingReturns() {
        ArrayList<KeyValue> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // No ORDER BY is given, so rows come back in whatever order SQLite scans the table.
        Cursor cursor = db.rawQuery("SELECT * FROM MFPerfomanceMonthlyRollingReturn",null);
        // An empty table gives an empty list, never null; the same holds for every list-returning
        // reader below.
        if (cursor.moveToFirst()) {
            do {
                KeyValue keyValue = new KeyValue();
                // Index 0 is Value and index 1 is Date, following the column order in onCreate;
                // the Date column feeds the key, mirroring insertRollingReturn.
                keyValue.setValue(cursor.getString(0));
                keyValue.setKey(cursor.getString(1));
                arrayList.add(keyValue);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }
    @SuppressLint("Recycle")
    public ArrayList<SchemeInfo> getDividends() {
        ArrayList<SchemeInfo> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM MFDividendBreakdown",null);
        if (cursor.moveToFirst()) {
            do {
                SchemeInfo schemeInfo = new SchemeInfo();
                // Position 0 is Value and position 1 is Date, matching the order insertDividend
                // writes and onCreate declares.
                schemeInfo.setValue(cursor.getString(0));
                schemeInfo.setDate(cursor.getString(1));
                arrayList.add(schemeInfo);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }
    @SuppressLint("Recycle")
    public ArrayList<FundDividend> getTrailingReturns() {
        ArrayList<FundDividend> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Each row becomes one FundDividend with value, date and point taken from indices 0, 1 and
        // 2.
        Cursor cursor = db.rawQuery("SELECT * FROM MFPerfomanceTrailingReturn",null);
        if (cursor.moveToFirst()) {
            do {
                FundDividend dividend = new FundDividend();
                dividend.setValue(cursor.getString(0));
                dividend.setDate(cursor.getString(1));
                dividend.setPoint(cursor.getString(2));
                arrayList.add(dividend);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }
    @SuppressLint("Recycle")
    public ArrayList<String> getSnapShotInformation() {
        ArrayList<String> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Every row of the snapshot table is appended to one flat list, not one list per row.
        Cursor cursor = db.rawQuery("SELECT * FROM MFSnapShotInformation",null);
        arrayList.clear();
        if (cursor.moveToFirst()) {
            do {
                // Each row adds sixteen strings, so column c of row r sits at index r*16+c; with
                // two stored rows the list holds 32 entries and the second row's _id is at index
                // 16.
                arrayList.add(cursor.getString(0));
                arrayList.add(cursor.getString(1));
                arrayList.add(cursor.getString(2));
                arrayList.add(cursor.getString(3));
                arrayList.add(cursor.getString(4));
                arrayList.add(cursor.getString(5));
                arrayList.add(cursor.getString(6));
                arrayList.add(cursor.getString(7));
                arrayList.add(cursor.getString(8));
                arrayList.add(cursor.getString(9));
                arrayList.add(cursor.getString(10));
                arrayList.add(cursor.getString(11));
                arrayList.add(cursor.getString(12));
                arrayList.add(cursor.getString(13));
                arrayList.add(cursor.getString(14));
                // Index 15 is the Distribution column, holding the text True or False written by
                // insertSnapShotInformation.
                arrayList.add(cursor.getString(15));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }
    @SuppressLint("Recycle")
    public ArrayList<FundPerformance> getFundManagers() {
        ArrayList<FundPerformance> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Builds one FundPerformance per row from indices 0 to 5: manager id, name, role, display,
        // start date and tenure.
        Cursor cursor = db.rawQuery("SELECT * FROM MFSnapShotFundManager",null);
        if (cursor.moveToFirst()) {
            do {
                FundPerformance fundPerformance = new FundPerformance();
                fundPerformance.setManagerId(cursor.getString(0));
                fundPerformance.setName(cursor.getString(1));
                fundPerformance.setRole(cursor.getString(2));
                fundPerformance.setDisplay(cursor.getString(3));
                fundPerformance.setStartDate(cursor.getString(4));
                fundPerformance.setTenure(cursor.getString(5));
                arrayList.add(fundPerformance);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }
    @SuppressLint("Recycle")
    public ArrayList<FundManager> getAmcCodeTypes() {
        ArrayList<FundManager> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Builds one FundManager per row from the four columns of the second code table, in the
        // order insertAmcCodeType writes them.
        Cursor cursor = db.rawQuery("SELECT * FROM GetAMCCodeFromSetCodetable1",null);
        if (cursor.moveToFirst()) {
            do {
                FundManager fundManager = new FundManager();
                fundManager.setId(cursor.getString(0));
                fundManager.setType(cursor.getString(1));
                fundManager.setBroadType(cursor.getString(2));
                fundManager.setSubType(cursor.getString(3));
                arrayList.add(fundManager);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }
    @SuppressLint("Recycle")
    public ArrayList<FundRisk> getTrailingReturnSummaries() {
        ArrayList<FundRisk> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Index 0 goes to setFundCode, 1 to setBeta, 2 to setAlpha, 3 to setStdDev and 4 to
        // setSharpe, the reverse of insertTrailingReturnSummary.
        Cursor cursor = db.rawQuery("SELECT * FROM MFPerfomanceTrailingReturns",null);
        if (cursor.moveToFirst()) {
            do {
                FundRisk fundRisk = new FundRisk();
                fundRisk.setFundCode(cursor.getString(0));
                fundRisk.setBeta(cursor.getString(1));
                fundRisk.setAlpha(cursor.getString(2));
                fundRisk.setStdDev(cursor.getString(3));
                fundRisk.setSharpe(cursor.getString(4));
                arrayList.add(fundRisk);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }
    @SuppressLint("Recycle")
    public ArrayList<FundHolding> getBestWorstReturns() {
        ArrayList<FundHolding> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Builds one FundHolding per row; index 0 is the TimePerios column and indices 1 to 6 are
        // the best and worst start date, end date and return.
        Cursor cursor = db.rawQuery("SELECT * FROM MFPerfomanceBestAndWorstReturn",null);
        if (cursor.moveToFirst()) {
            do {
                FundHolding fundHolding = new FundHolding();
                fundHolding.setTimePeriod(cursor.getString(0));
                fundHolding.setBestReturnStartDate(cursor.getString(1));
                fundHolding.setBestReturnEndDate(cursor.getString(2));
                fundHolding.setBestReturn(cursor.getString(3));
                fundHolding.setWorstReturnStartDate(cursor.getString(4));
                fundHolding.setWorstReturnEndDate(cursor.getString(5));
                fundHolding.setWorstReturn(cursor.getString(6));
                arrayList.add(fundHolding);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }
    @SuppressLint("Recycle")
    public ArrayList<FundReturns> getMonthlyReturns() {
        ArrayList<FundReturns> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Index 0 is the title and indices 1 to 6 are the six year columns, matching
        // insertMonthlyReturns.
        Cursor cursor = db.rawQuery("SELECT * FROM MFPerfomanceMonthlyReturns",null);
        if (cursor.moveToFirst()) {
            do {
                FundReturns fundReturns = new FundReturns();
                fundReturns.setTitle(cursor.getString(0));
                fundReturns.setYear1(cursor.getString(1));
                fundReturns.setYear2(cursor.getString(2));
                fundReturns.setYear3(cursor.getString(3));
                fundReturns.setYear4(cursor.getString(4));
                fundReturns.setYear5(cursor.getString(5));
                fundReturns.setYear6(cursor.getString(6));
                arrayList.add(fundReturns);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }
    @SuppressLint("Recycle")
    public ArrayList<FundReport> getRelativeRiskRecords() {
        ArrayList<FundReport> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Builds one FundReport per row from eleven columns; index 0 is the title and 10 is the
        // tracking error.
        Cursor cursor = db.rawQuery("SELECT * FROM MFRelativeRiskMeasures_MFRelativeRiskMeasures",null);
        if (cursor.moveToFirst()) {
            do {
                FundReport fundReport = new FundReport();
                fundReport.setTitle(cursor.getString(0));
                fundReport.setRSquared(cursor.getString(1));
                fundReport.setAlpha(cursor.getString(2));
                fundReport.setBeta(cursor.getString(3));
                fundReport.setTreynorRatio(cursor.getString(4));
                fundReport.setCorrelation(cursor.getString(5));
                fundReport.setInformationRatio(cursor.getString(6));
                fundReport.setCaptureRatioUpside(cursor.getString(7));
                fundReport.setCaptureRatioDownside(cursor.getString(8));
                fundReport.setBattingAverage(cursor.getString(9));
                fundReport.setTrackingError(cursor.getString(10));
                arrayList.add(fundReport);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }
    @SuppressLint("Recycle")
    public ArrayList<FundTaxInfo> getRiskMeasures() {
        ArrayList<FundTaxInfo> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Builds one FundTaxInfo per row from eight columns; index 0 is the title and 7 is the
        // maximum drawdown.
        Cursor cursor = db.rawQuery("SELECT * FROM MFRelativeRiskMeasures_MFRiskMeasures",null);
        if (cursor.moveToFirst()) {
            do {
                FundTaxInfo fundTaxInfo = new FundTaxInfo();
                fundTaxInfo.setTitle(cursor.getString(0));
                fundTaxInfo.setMean(cursor.getString(1));
                fundTaxInfo.setStandardDeviation(cursor.getString(2));
                fundTaxInfo.setSkewness(cursor.getString(3));
                fundTaxInfo.setKurtosis(cursor.getString(4));
                fundTaxInfo.setSharpeRatio(cursor.getString(5));
                fundTaxInfo.setSortinoRatio(cursor.getString(6));
                fundTaxInfo.setMaximumDrawdown(cursor.getString(7));
                arrayList.add(fundTaxInfo);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }
    @SuppressLint("Recycle")
    public ArrayList<String> getAssetAllocations() {
        ArrayList<String> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        arrayList.clear();
        Cursor cursor = db.rawQuery("SELECT * FROM MFPortfolioAssetAllocation",null);
        // Each row adds five strings: bond, cash, equity, other and portfolio date. Row r's
        // portfolio date is therefore at r*5+4, for example index 9 for the second row.
        if (cursor.moveToFirst()) {
            do {
                arrayList.add(cursor.getString(0));
                arrayList.add(cursor.getString(1));
                arrayList.add(cursor.getString(2));
                arrayList.add(cursor.getString(3));
                arrayList.add(cursor.getString(4));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }
    @SuppressLint("Recycle")
    public ArrayList<String> getSectorDetails() {
        ArrayList<String> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM MFPortfolioSector_Detail",null);
        if (cursor.moveToFirst()) {
            do {
                // Each row adds twelve strings in column order, so row r's FixedIncStyleBoxLong is
                // at r*12+11, for example index 23 for the second row.
                arrayList.add(cursor.getString(0));
                arrayList.add(cursor.getString(1));
                arrayList.add(cursor.getString(2));
                arrayList.add(cursor.getString(3));
                arrayList.add(cursor.getString(4));
                arrayList.add(cursor.getString(5));
                arrayList.add(cursor.getString(6));
                arrayList.add(cursor.getString(7));
                arrayList.add(cursor.getString(8));
                arrayList.add(cursor.getString(9));
                arrayList.add(cursor.getString(10));
                arrayList.add(cursor.getString(11));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }
    @SuppressLint("Recycle")
    public ArrayList<FundContact> getSectorWeightages() {
        ArrayList<FundContact> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Builds one FundContact per row with the sector name from index 0 and the weight from
        // index 1.
        Cursor cursor = db.rawQuery("SELECT * FROM MFPortfolioSector_SectorWeightage",null);
        if (cursor.moveToFirst()) {
            do {
                FundContact fundContact = new FundContact();
                fundContact.setSectorName(cursor.getString(0));
                fundContact.setWeight(cursor.getString(1));
                arrayList.add(fundContact);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }
    @SuppressLint("Recycle")
    public ArrayList<FundDetails> getDetailedHoldings() {
        ArrayList<FundDetails> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Builds a fully populated FundDetails per row from nine columns, in the order
        // insertDetailedHolding writes them.
        Cursor cursor = db.rawQuery("SELECT * FROM MFPortfolioSector_DetailedHolding",null);
        if (cursor.moveToFirst()) {
            do {
                FundDetails fundDetails = new FundDetails();
                fundDetails.setName(cursor.getString(0));
                fundDetails.setInstrument(cursor.getString(1));
                fundDetails.setSector(cursor.getString(2));
                fundDetails.setWeighting(cursor.getString(3));
                fundDetails.setMarketValue(cursor.getString(4));
                fundDetails.setNumberOfShares(cursor.getString(5));
                fundDetails.setPrevNumberOfShares(cursor.getString(6));
                fundDetails.setFirstBoughtDate(cursor.getString(7));
                fundDetails.setShareChange(cursor.getString(8));
                arrayList.add(fundDetails);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }
    @SuppressLint("Recycle")
    public ArrayList<FundDetails> getHoldingsForGraph() {
        ArrayList<FundDetails> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Only name and weighting are set from the row; the other FundDetails fields keep whatever
        // the FundDetails constructor gives them.
        Cursor cursor = db.rawQuery("SELECT * FROM MFPortfolioSector_DetailedHoldingForGraph",null);
        if (cursor.moveToFirst()) {
            do {
                FundDetails fundDetails = new FundDetails();
                fundDetails.setName(cursor.getString(0));
                fundDetails.setWeighting(cursor.getString(1));
                arrayList.add(fundDetails);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }
    @SuppressLint("Recycle")
    public ArrayList<FundDetails> getHoldingsForPerGraph() {
        ArrayList<FundDetails> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Reads the separate per-graph table into FundDetails the same way getHoldingsForGraph
        // does, setting only name and weighting.
        Cursor cursor = db.rawQuery("SELECT * FROM MFPortfolioSector_DetailedHoldingForGraphPer",null);
        if (cursor.moveToFirst()) {
            do {
                FundDetails fundDetails = new FundDetails();
                fundDetails.setName(cursor.getString(0));
                fundDetails.setWeighting(cursor.getString(1));
                arrayList.add(fundDetails);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }
    @SuppressLint("Recycle")
    public ArrayList<String> getStatisticsRecords() {
        ArrayList<String> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        arrayList.clear();
        Cursor cursor = db.rawQuery("SELECT * FROM MFPortfolioSector_MFPortfolioStatisticsRecord",null);
        // Each row adds fifteen strings in column order, so row r's TurnoverRatio is at r*15+14,
        // for example index 29 for the second row.
        if (cursor.moveToFirst()) {
            do {
                arrayList.add(cursor.getString(0));
                arrayList.add(cursor.getString(1));
                arrayList.add(cursor.getString(2));
                arrayList.add(cursor.getString(3));
                arrayList.add(cursor.getString(4));
                arrayList.add(cursor.getString(5));
                arrayList.add(cursor.getString(6));
                arrayList.add(cursor.getString(7));
                arrayList.add(cursor.getString(8));
                arrayList.add(cursor.getString(9));
                arrayList.add(cursor.getString(10));
                arrayList.add(cursor.getString(11));
                arrayList.add(cursor.getString(12));
                arrayList.add(cursor.getString(13));
                arrayList.add(cursor.getString(14));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }
}
