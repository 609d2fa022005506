/*
 * Stores and reloads the app's portfolio data in a local SQLite database of eight tables, table0
 * to table3 and four segment tables, all made of TEXT columns. Each insert method copies the
 * getters of one model object into named columns, opens a writable connection, inserts one row and
 * closes it. Each get method selects every row and rebuilds model objects by column position, so
 * the column order declared in onCreate is what keeps writers and readers in step. onCreate runs
 * on creation, on every open through onOpen, after onUpgrade's drops and from resetSegmentTables,
 * so its statements are written to run again and again. The clear methods either use a connection
 * the caller passes and leave it open, or open and close their own.
 */
package synotor.myproject.Custom;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import synotor.myproject.model2.FundAllocation;
import synotor.myproject.model2.FundAnalytics;
import synotor.myproject.model2.FundFactsheet;
import synotor.myproject.model2.FundLink;
import synotor.myproject.model2.FundProfile;
import synotor.myproject.model2.RecordOne;
import synotor.myproject.model2.RecordThree;
import synotor.myproject.model2.RecordTwo;

/**
 * No table has a key and no insert checks for an existing row, so writing the same object twice
 * stores two identical rows, and every reader returns both.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{

    /**
     * Passes the file name SynoTorDB and schema version 3 to SQLiteOpenHelper; a file stored with
     * a lower version gets onUpgrade on its next open, which drops and rebuilds every table, so
     * raising this number erases all stored rows.
     */
    public DatabaseHelper(Context context)
    {
        super(context, "SynoTorDB", null, 3);
    }

    /**
     * Add columns to the tables which we not existed in previous version of the database
     */

    public void addMissingColumns(SQLiteDatabase db)
    {
        // ALTER TABLE ADD appends the new column at the end of the table, so adding MSTARID before
        // SIP puts them in the same relative order as at the end of onCreate's table0, where
        // getTable0Rows reads them as indexes 27 and 28. Each step asks hasColumn first, because
        // adding a column that already exists makes execSQL throw.
        if (!hasColumn("table0", "MSTARID")) {
            String sql = "ALTER TABLE table0 ADD MSTARID TEXT";
            System.err.println(sql);
            db.execSQL(sql);
        }
        if (!hasColumn("table0", "SIP")) {
            String sql = "ALTER TABLE table0 ADD SIP TEXT";
            System.err.println(sql);
            db.execSQL(sql);
        }


    }

    /**
     * Writes one FundProfile into segment_Table1 with getter n going to column n of onCreate's
     * order, from the fund code in CategoryName at index 0 to the website in ABSGRAND at index 9,
     * the same order getSegment1Rows reads back; pairing a column with another getter here would
     * swap those fields on reload.
     */
    public void insertSegment1Row(FundProfile fundProfile) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("CategoryName", fundProfile.getFundCode());
        values.put("SectorName", fundProfile.getFundName());
        values.put("AMOUNT", fundProfile.getAmcCode());
        values.put("Units", fundProfile.getAddress());
        values.put("MarketValue", fundProfile.getCity());
        values.put("DIVPAY", fundProfile.getState());
        values.put("ABS", fundProfile.getPincode());
        values.put("XIRR", fundProfile.getPhone());
        values.put("XIRRGRAND", fundProfile.getEmail());
        values.put("ABSGRAND", fundProfile.getWebsite());
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails; that value is
        // dropped, so the method ends the same way in both cases.
        db.insert("segment_Table1", null, values);
        // Closing the connection after the single insert means the next call to any method of this
        // helper reopens the database through getWritableDatabase.
        db.close();
        System.err.println("insert segment_Table1");
    }



    /**
     * SQLite matches column names without regard to case, so MARKETVALUE here fills the
     * MarketValue column of segment_Table2. The sixteen puts follow that table's column order, the
     * fund code at index 0 through the branch name at 15, which is the order getSegment2Rows uses.
     */
    public void insertSegment2Row(FundFactsheet fundFactsheet) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("CategoryName", fundFactsheet.getFundCode());
        values.put("SectorName", fundFactsheet.getFundName());
        values.put("SCRIPCODE",fundFactsheet.getSector());
        values.put("SCRIPNAME",fundFactsheet.getAssetClass());
        values.put("AMOUNT",fundFactsheet.getSectorWeight());
        values.put("UNITS",fundFactsheet.getBenchmark());
        values.put("NAV",fundFactsheet.getHoldingsCount());
        values.put("MARKETVALUE",fundFactsheet.getTurnover());
        values.put("AVGNAV",fundFactsheet.getCreationDate());
        values.put("NOS_PL",fundFactsheet.getMinLumpsum());
        values.put("BOOKED_PL",fundFactsheet.getMaxLumpsum());
        values.put("DIVPAY",fundFactsheet.getPortfolioDate());
        values.put("XIRR",fundFactsheet.getCustodian());
        values.put("ABS",fundFactsheet.getTrustee());
        values.put("XIRRGRAND",fundFactsheet.getBankName());
        values.put("ABSGRAND",fundFactsheet.getBranchName());


        db.insert("segment_Table2", null, values);
        db.close();
        System.err.println("insert segment_Table2");
    }

    /**
     * Fills all fourteen columns of segment_Table3 in creation order, the fund code in Depname at
     * index 0 through the rating in ABSGRAND at 13; any column not put here would be stored as
     * NULL.
     */
    public void insertSegment3Row(FundAnalytics fundAnalytics) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("Depname", fundAnalytics.getFundCode());
        values.put("SectorName", fundAnalytics.getFundName());
        values.put("AMOUNT",fundAnalytics.getLaunchYear());
        values.put("UNITS",fundAnalytics.getNavLow());
        values.put("NAV",fundAnalytics.getReturnYtd());
        values.put("MARKETVALUE",fundAnalytics.getReturnYear());
        values.put("AVGNAV",fundAnalytics.getNavHigh());
        values.put("NOS_PL",fundAnalytics.getReturnWeek());
        values.put("BOOKED_PL",fundAnalytics.getReturnMonth());
        values.put("DIVPAY",fundAnalytics.getReturnQuarter());
        values.put("XIRR",fundAnalytics.getRiskLevel());
        values.put("ABS",fundAnalytics.getAssetName());
        values.put("XIRRGRAND",fundAnalytics.getTrend());
        values.put("ABSGRAND",fundAnalytics.getRating());

        db.insert("segment_Table3", null, values);
        db.close();
        System.err.println("insert segment_Table3");
    }

    /**
     * segment_Table has nine columns and no SectorName, so the fund code goes to CategoryName at
     * index 0 and the eight allocation and holding fields fill indexes 1 to 8, the positions
     * getSegmentRows reads.
     */
    public void insertSegmentRow(FundAllocation fundAllocation) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("CategoryName", fundAllocation.getFundCode());
        values.put("AMOUNT",fundAllocation.getAllocEquity());
        values.put("Units",fundAllocation.getAllocDebt());
        values.put("MarketValue",fundAllocation.getAllocCash());
        values.put("DIVPAY",fundAllocation.getAllocOther());
        values.put("ABS",fundAllocation.getTopHolding());
        values.put("XIRR",fundAllocation.getHoldingWeight());
        values.put("XIRRGRAND",fundAllocation.getHoldingName());
        values.put("ABSGRAND",fundAllocation.getHoldingSector());



        db.insert("segment_Table", null, values);
        db.close();
        System.err.println("insert segment_Table");
    }

    /**
     * The depName is stored in DEPNAME and the xirr in XIRR. getTable1Rows reads them at indexes 0
     * and 1.
     */
    public void insertTable1Row(FundLink fundLink){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("DEPNAME", fundLink.getDepName());
        values.put("XIRR", fundLink.getXirr());
        db.insert("table1", null, values);
        db.close();
        System.err.println("insert table1");
    }

    /**
     * Copies Text1 through Text19 of a RecordOne into the nineteen columns of table2 strictly in
     * creation order, so getTable2Rows restores TextN from index N - 1; Text12, for example, goes
     * to PANNO at index 11.
     */
    public void insertTable2Row(RecordOne recordOne){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("DEPNAME", recordOne.getText1());
        values.put("AMOUNT", recordOne.getText2());
        values.put("MARKETVALUE", recordOne.getText3());
        values.put("TODAYPL", recordOne.getText4());
        values.put("TODAYPR", recordOne.getText5());
        values.put("PL", recordOne.getText6());
        values.put("BOOKED_PL", recordOne.getText7());
        values.put("ABS", recordOne.getText8());
        values.put("DEPXIRR", recordOne.getText9());
        values.put("GRANDXIRR", recordOne.getText10());
        values.put("GRANDABS", recordOne.getText11());
        values.put("PANNO", recordOne.getText12());
        values.put("EQPER", recordOne.getText13());
        values.put("DBPER", recordOne.getText14());
        values.put("BLPER", recordOne.getText15());
        values.put("OTPER", recordOne.getText16());
        values.put("Age", recordOne.getText17());
        values.put("DIVPAY", recordOne.getText18());
        values.put("NET_PL", recordOne.getText19());

        db.insert("table2", null, values);
        db.close();
        System.err.println("insert table2");
    }

    /**
     * table3's thirty-four columns hold a RecordTwo rotated by eight: Text9 to Text34 fill indexes
     * 0 to 25, RecNo to Branch, and Text1 to Text8 fill indexes 26 to 33, AccountNo to Pincode.
     * getTable3Rows undoes the same rotation, so Text30 is stored in Divpay at index 21 (30 - 9)
     * and Text3 in MOBILENO at index 28 (3 + 25).
     */
    public void insertTable3Row(RecordTwo recordTwo){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();



        values.put("RecNo", recordTwo.getText9());
        values.put("Depname", recordTwo.getText10());
        values.put("Folio", recordTwo.getText11());
        values.put("ScripCode", recordTwo.getText12());
        values.put("ScripName", recordTwo.getText13());
        values.put("FDDate", recordTwo.getText14());
        values.put("Transactions", recordTwo.getText15());
        values.put("InvAmt", recordTwo.getText16());
        values.put("NavRate", recordTwo.getText17());
        values.put("Units", recordTwo.getText18());
        values.put("BalUnits", recordTwo.getText19());
        values.put("Days", recordTwo.getText20());
        values.put("MktVal", recordTwo.getText21());
        values.put("NotionalST", recordTwo.getText22());
        values.put("NotionalLT", recordTwo.getText23());
        values.put("BookedST", recordTwo.getText24());
        values.put("BookedLT", recordTwo.getText25());
        values.put("Abs", recordTwo.getText26());
        values.put("Xirr", recordTwo.getText27());
        values.put("NAVDate", recordTwo.getText28());
        values.put("New_NAVRate", recordTwo.getText29());
        values.put("Divpay", recordTwo.getText30());
        values.put("InvDate", recordTwo.getText31());
        values.put("BottomFive", recordTwo.getText32());
        values.put("BankName", recordTwo.getText33());
        values.put("Branch", recordTwo.getText34());
        values.put("AccountNo", recordTwo.getText1());
        values.put("EMAIL", recordTwo.getText2());
        values.put("MOBILENO", recordTwo.getText3());
        values.put("Address1", recordTwo.getText4());
        values.put("Address2", recordTwo.getText5());
        values.put("Address3", recordTwo.getText6());
        values.put("City", recordTwo.getText7());
        values.put("Pincode",recordTwo.getText8());

        db.insert("table3", null, values);
        db.close();
        System.err.println("insert table3");
    }

    /**
     * table0 holds a RecordThree rotated by three: Text4 to Text29 fill DEPNAME to CATCODE at
     * indexes 0 to 25, and Text1 to Text3 fill Sector, MSTARID and SIP at 26 to 28, the positions
     * getTable0Rows reads. MSTARID and SIP must already exist, from onCreate or addMissingColumns,
     * or the insert fails.
     */
    public void insertTable0Row(RecordThree recordThree)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("DEPNAME", recordThree.getText4());
        values.put("SCRIPNAME", recordThree.getText5());
        values.put("FOLIO", recordThree.getText6());
        values.put("AMOUNT", recordThree.getText7());
        values.put("UNITS", recordThree.getText8());
        values.put("NAV", recordThree.getText9());
        values.put("MARKETVALUE", recordThree.getText10());
        values.put("AVGNAV", recordThree.getText11());
        values.put("NOS_PL", recordThree.getText12());
        values.put("BOOKED_PL", recordThree.getText13());
        values.put("DIVPAY", recordThree.getText14());
        values.put("XIRR", recordThree.getText15());
        values.put("INTDATE", recordThree.getText16());
        values.put("DAYDIFF", recordThree.getText17());
        values.put("ABS", recordThree.getText18());
        values.put("UNREALIZEDST", recordThree.getText19());
        values.put("UNREALIZEDLT", recordThree.getText20());
        values.put("REALIZEDST", recordThree.getText21());
        values.put("REALIZEDLT", recordThree.getText22());
        values.put("TODAYPL", recordThree.getText23());
        values.put("NET_PL", recordThree.getText24());
        values.put("SCRIPCODE", recordThree.getText25());
        values.put("AbsCost", recordThree.getText26());
        values.put("PreNavRate", recordThree.getText27());
        values.put("PANNO", recordThree.getText28());
        values.put("CATCODE", recordThree.getText29());
        values.put("Sector", recordThree.getText1());
        values.put("MSTARID", recordThree.getText2());
        values.put("SIP", recordThree.getText3());
        db.insert("table0", null, values);
        db.close();
        System.err.println("insert table0");
    }




    public boolean hasColumn(String tableName, String columnName) {
        boolean hasColumn = false;
        SQLiteDatabase mDatabase = this.getWritableDatabase();
        Cursor cursor = mDatabase.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        cursor.moveToFirst();
        do {
            String name = cursor.getString(1);
            if (name.equals(columnName)) {
                hasColumn = true;
            }
        } while (cursor.moveToNext());
        cursor.close();
        return hasColumn;
    }

    /**
     * Empties table0 to table3 in that order on the connection the caller passes and leaves it
     * open; the four segment tables are not touched here and are emptied by resetSegmentTables.
     * DELETE keeps each table and its columns, and a missing table makes execSQL throw, so the
     * later deletes do not run.
     */
    public void clearAllTables(SQLiteDatabase mDatabase) {
        String delete = "DELETE FROM table0";
        System.err.println(delete);
        mDatabase.execSQL(delete);
        delete = "DELETE FROM table1";
        System.err.println(delete);
        mDatabase.execSQL(delete);
        delete = "DELETE FROM table2";
        System.err.println(delete);
        mDatabase.execSQL(delete);
        delete = "DELETE FROM table3";
        System.err.println(delete);
        mDatabase.execSQL(delete);
    }

    /**
     * Removes every row of table0 but keeps its columns, so insertTable0Row can be called again at
     * once; unlike clearAllTables it opens and closes its own connection.
     */
    public void clearTable0()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from table0");
        db.close();
    }

    /**
     * Empties the four segment tables on the caller's connection, then re-runs onCreate; since
     * every statement there is CREATE TABLE IF NOT EXISTS, tables that exist are left as they are
     * and only those of the eight that are absent get created. The deletes come first, so a
     * segment table missing at call time makes execSQL throw before onCreate is reached.
     */
    public void resetSegmentTables(SQLiteDatabase mDatabase) {
        String delete = "DELETE FROM  segment_Table";
        System.err.println(delete);
        mDatabase.execSQL(delete);
        delete = "DELETE FROM  segment_Table1";
        System.err.println(delete);
        mDatabase.execSQL(delete);
        delete = "DELETE FROM  segment_Table2";
        System.err.println(delete);
        mDatabase.execSQL(delete);
        delete = "DELETE FROM  segment_Table3";
        System.err.println(delete);
        mDatabase.execSQL(delete);

        onCreate(mDatabase);
    }

    public void clearTable1()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from table1");
        db.close();
    }
    public void clearTable2()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from table2");
        db.close();
    }
    public void clearTable3()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from table3");
        db.close();
    }

    /**
     * Rebuilds FundAllocation objects from segment_Table by position, relying on SELECT *
     * returning columns in onCreate's order, so index 0, CategoryName, comes back as the fund
     * code. An empty table makes moveToFirst return false and yields an empty list, not null. The
     * cursor is closed but the writable connection stays open for later calls.
     */
    @SuppressLint("Recycle")
    public ArrayList<FundAllocation> getSegmentRows() {
        ArrayList<FundAllocation> fundAllocations = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM segment_Table", null);
        if (cursor.moveToFirst()) {
            do {
                FundAllocation fundAllocation = new FundAllocation();
                fundAllocation.setFundCode(cursor.getString(0));
                fundAllocation.setAllocEquity(cursor.getString(1));
                fundAllocation.setAllocDebt(cursor.getString(2));
                fundAllocation.setAllocCash(cursor.getString(3));
                fundAllocation.setAllocOther(cursor.getString(4));
                fundAllocation.setTopHolding(cursor.getString(5));
                fundAllocation.setHoldingWeight(cursor.getString(6));
                fundAllocation.setHoldingName(cursor.getString(7));
                fundAllocation.setHoldingSector(cursor.getString(8));
                fundAllocations.add(fundAllocation);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return fundAllocations;
    }

    /**
     * Reads segment_Table1 back into FundProfile objects at indexes 0 to 9, the order
     * insertSegment1Row wrote them in. The query has no ORDER BY, so callers should not rely on
     * rows arriving in insertion order.
     */
    @SuppressLint("Recycle")
    public ArrayList<FundProfile> getSegment1Rows() {
        ArrayList<FundProfile> fundProfiles = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM segment_Table1", null);
        if (cursor.moveToFirst()) {
            do {
                FundProfile fundProfile = new FundProfile();
                fundProfile.setFundCode(cursor.getString(0));
                fundProfile.setFundName(cursor.getString(1));
                fundProfile.setAmcCode(cursor.getString(2));
                fundProfile.setAddress(cursor.getString(3));
                fundProfile.setCity(cursor.getString(4));
                fundProfile.setState(cursor.getString(5));
                fundProfile.setPincode(cursor.getString(6));
                fundProfile.setPhone(cursor.getString(7));
                fundProfile.setEmail(cursor.getString(8));
                fundProfile.setWebsite(cursor.getString(9));
                fundProfiles.add(fundProfile);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return fundProfiles;
    }

    /**
     * Maps all sixteen columns of segment_Table2 back by index, so a column added to onCreate
     * anywhere but the end would shift every later field; with a new column at index 2, setSector
     * would receive the SCRIPCODE value's neighbour, the old SCRIPNAME.
     */
    @SuppressLint("Recycle")
    public ArrayList<FundFactsheet> getSegment2Rows() {
        ArrayList<FundFactsheet> fundFactsheets = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM segment_Table2", null);
        if (cursor.moveToFirst()) {
            do {
                FundFactsheet fundFactsheet = new FundFactsheet();
                fundFactsheet.setFundCode(cursor.getString(0));
                fundFactsheet.setFundName(cursor.getString(1));
                fundFactsheet.setSector(cursor.getString(2));
                fundFactsheet.setAssetClass(cursor.getString(3));
                fundFactsheet.setSectorWeight(cursor.getString(4));
                fundFactsheet.setBenchmark(cursor.getString(5));
                fundFactsheet.setHoldingsCount(cursor.getString(6));
                fundFactsheet.setTurnover(cursor.getString(7));
                fundFactsheet.setCreationDate(cursor.getString(8));
                fundFactsheet.setMinLumpsum(cursor.getString(9));
                fundFactsheet.setMaxLumpsum(cursor.getString(10));
                fundFactsheet.setPortfolioDate(cursor.getString(11));
                fundFactsheet.setCustodian(cursor.getString(12));
                fundFactsheet.setTrustee(cursor.getString(13));
                fundFactsheet.setBankName(cursor.getString(14));
                fundFactsheet.setBranchName(cursor.getString(15));
                fundFactsheets.add(fundFactsheet);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return fundFactsheets;
    }

    /**
     * Undoes the rotation of insertTable0Row: indexes 0 to 25 go to Text4 to Text29 and indexes 26
     * to 28 go to Text1 to Text3. On a file whose table0 was created without MSTARID and SIP,
     * reading index 27 or 28 needs addMissingColumns to have run first.
     */
    @SuppressLint("Recycle")
    public ArrayList<RecordThree> getTable0Rows()
    {
        ArrayList<RecordThree> list = new ArrayList<>();
        String query = "SELECT * FROM table0";
        System.err.println(query);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                RecordThree ri = new RecordThree();
                ri.setText4(cursor.getString(0));
                ri.setText5(cursor.getString(1));
                ri.setText6(cursor.getString(2));
                ri.setText7(cursor.getString(3));
                ri.setText8(cursor.getString(4));
                ri.setText9(cursor.getString(5));
                ri.setText10(cursor.getString(6));
                ri.setText11(cursor.getString(7));
                ri.setText12(cursor.getString(8));
                ri.setText13(cursor.getString(9));
                ri.setText14(cursor.getString(10));
                ri.setText15(cursor.getString(11));
                ri.setText16(cursor.getString(12));
                ri.setText17(cursor.getString(13));
                ri.setText18(cursor.getString(14));
                ri.setText19(cursor.getString(15));
                ri.setText20(cursor.getString(16));
                ri.setText21(cursor.getString(17));
                ri.setText22(cursor.getString(18));
                ri.setText23(cursor.getString(19));
                ri.setText24(cursor.getString(20));
                ri.setText25(cursor.getString(21));
                ri.setText26(cursor.getString(22));
                ri.setText27(cursor.getString(23));
                ri.setText28(cursor.getString(24));
                ri.setText29(cursor.getString(25));
                ri.setText1(cursor.getString(26));
                ri.setText2(cursor.getString(27));
                ri.setText3(cursor.getString(28));
                list.add(ri);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }


    /**
     * Column 0 holds the depName and column 1 the xirr, as written by insertTable1Row.
     */
    @SuppressLint("Recycle")
    public ArrayList<FundLink> getTable1Rows()
    {
        ArrayList<FundLink> fundLinks = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Each row becomes one FundLink with no filtering, so an empty table gives an empty list
        // and duplicate rows give duplicate objects.
        Cursor cursor = db.rawQuery("SELECT * FROM table1", null);
        if (cursor.moveToFirst()) {
            do {
                FundLink ri = new FundLink();
                ri.setDepName(cursor.getString(0));
                ri.setXirr(cursor.getString(1));
                fundLinks.add(ri);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return fundLinks;
    }


    /**
     * Index i fills TextN with N = i + 1, mirroring insertTable2Row; index 11, PANNO, becomes
     * Text12 and index 18, NET_PL, becomes Text19.
     */
    @SuppressLint("Recycle")
    public ArrayList<RecordOne> getTable2Rows()
    {
        ArrayList<RecordOne> recordOnes = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM table2", null);
        if (cursor.moveToFirst()) {
            do {
                RecordOne ri = new RecordOne();
                ri.setText1(cursor.getString(0));
                ri.setText2(cursor.getString(1));
                ri.setText3(cursor.getString(2));
                ri.setText4(cursor.getString(3));
                ri.setText5(cursor.getString(4));
                ri.setText6(cursor.getString(5));
                ri.setText7(cursor.getString(6));
                ri.setText8(cursor.getString(7));
                ri.setText9(cursor.getString(8));
                ri.setText10(cursor.getString(9));
                ri.setText11(cursor.getString(10));
                ri.setText12(cursor.getString(11));
                ri.setText13(cursor.getString(12));
                ri.setText14(cursor.getString(13));
                ri.setText15(cursor.getString(14));
                ri.setText16(cursor.getString(15));
                ri.setText17(cursor.getString(16));
                ri.setText18(cursor.getString(17));
                ri.setText19(cursor.getString(18));
                recordOnes.add(ri);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return recordOnes;
    }

    /**
     * Undoes the rotation of insertTable3Row: an index i from 0 to 25 sets Text(i + 9) and an
     * index i from 26 to 33 sets Text(i - 25), so index 26, AccountNo, returns to Text1 and index
     * 25, Branch, to Text34.
     */
    @SuppressLint("Recycle")
    public ArrayList<RecordTwo> getTable3Rows()
    {
        ArrayList<RecordTwo> recordTwos = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM table3", null);
        if (cursor.moveToFirst()) {
            do {
                RecordTwo ri = new RecordTwo();
                ri.setText9(cursor.getString(0));
                ri.setText10(cursor.getString(1));
                ri.setText11(cursor.getString(2));
                ri.setText12(cursor.getString(3));
                ri.setText13(cursor.getString(4));
                ri.setText14(cursor.getString(5));
                ri.setText15(cursor.getString(6));
                ri.setText16(cursor.getString(7));
                ri.setText17(cursor.getString(8));
                ri.setText18(cursor.getString(9));
                ri.setText19(cursor.getString(10));
                ri.setText20(cursor.getString(11));
                ri.setText21(cursor.getString(12));
                ri.setText22(cursor.getString(13));
                ri.setText23(cursor.getString(14));
                ri.setText24(cursor.getString(15));
                ri.setText25(cursor.getString(16));
                ri.setText26(cursor.getString(17));
                ri.setText27(cursor.getString(18));
                ri.setText28(cursor.getString(19));
                ri.setText29(cursor.getString(20));
                ri.setText30(cursor.getString(21));
                ri.setText31(cursor.getString(22));
                ri.setText32(cursor.getString(23));
                ri.setText33(cursor.getString(24));
                ri.setText34(cursor.getString(25));
                ri.setText1(cursor.getString(26));
                ri.setText2(cursor.getString(27));
                ri.setText3(cursor.getString(28));
                ri.setText4(cursor.getString(29));
                ri.setText5(cursor.getString(30));
                ri.setText6(cursor.getString(31));
                ri.setText7(cursor.getString(32));
                ri.setText8(cursor.getString(33));
                recordTwos.add(ri);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return recordTwos;
    }
    /**
     * SynoTorDB is shared with FundDatabaseHelper, and only the helper that makes the file gets
     * onCreate; so each open creates the dashboard tables that are missing.
     */
    @Override
    public void onOpen(SQLiteDatabase mDatabase) {
        // SQLiteOpenHelper also calls onOpen right after onCreate or onUpgrade, so on a new or
        // upgraded file these CREATE statements run twice; IF NOT EXISTS makes the second run do
        // nothing.
        onCreate(mDatabase);
    }

    /**
     * Declares the eight tables with every column TEXT, in a fixed order that the positional
     * readers depend on. Because this runs for a new file, from onOpen, from onUpgrade and from
     * resetSegmentTables, each statement must stay CREATE TABLE IF NOT EXISTS; a plain CREATE
     * would throw on the second run. Editing a column list here does not change a table already on
     * disk, which needs an ALTER like those in addMissingColumns or a version bump that leads to
     * onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase mDatabase) {
        // Create table SQL query
        String create = "CREATE TABLE IF NOT EXISTS table0 ( DEPNAME TEXT, SCRIPNAME TEXT, FOLIO TEXT, AMOUNT TEXT, UNITS TEXT, NAV TEXT, MARKETVALUE " +
                "TEXT, AVGNAV TEXT, NOS_PL TEXT, BOOKED_PL TEXT, DIVPAY TEXT, XIRR TEXT, INTDATE TEXT, DAYDIFF TEXT, ABS TEXT, UNREALIZEDST TEXT, UNREALIZEDLT " +
                "TEXT, REALIZEDST TEXT, REALIZEDLT TEXT, TODAYPL TEXT, NET_PL TEXT, SCRIPCODE TEXT, AbsCost TEXT, PreNavRate TEXT, PANNO TEXT, CATCODE TEXT, Sector TEXT, MSTARID TEXT, SIP TEXT)";
        System.err.println(create);
        mDatabase.execSQL(create);
        // table1 holds two columns only: depName in DEPNAME and xirr in XIRR.
        create = "CREATE TABLE IF NOT EXISTS table1 ( DEPNAME TEXT, XIRR TEXT)";
        System.err.println(create);
        mDatabase.execSQL(create);
        create = "CREATE TABLE IF NOT EXISTS table2 ( DEPNAME TEXT, AMOUNT TEXT, MARKETVALUE TEXT, TODAYPL TEXT, TODAYPR TEXT, PL " +
                "TEXT, BOOKED_PL TEXT, ABS TEXT, DEPXIRR TEXT, GRANDXIRR TEXT, GRANDABS TEXT, PANNO TEXT, EQPER TEXT, DBPER TEXT," +
                " BLPER TEXT, OTPER TEXT, Age TEXT, DIVPAY TEXT, NET_PL TEXT)";
        System.err.println(create);
        mDatabase.execSQL(create);

        // table3 declares thirty-four columns, and insertTable3Row and getTable3Rows use indexes 0
        // to 33, so this list and those methods must change together.
        create = "CREATE TABLE IF NOT EXISTS table3 ( RecNo TEXT, Depname TEXT, Folio TEXT, ScripCode TEXT, ScripName TEXT," +
                " FDDate TEXT, Transactions TEXT, InvAmt TEXT, NavRate TEXT, Units TEXT, BalUnits TEXT, Days TEXT," +
                " MktVal TEXT, NotionalST TEXT, NotionalLT TEXT, BookedST TEXT, BookedLT TEXT, Abs TEXT, Xirr TEXT," +
                " NAVDate TEXT, New_NAVRate TEXT, Divpay TEXT, InvDate TEXT, BottomFive TEXT, BankName TEXT,Branch TEXT,AccountNo " +
                "TEXT,EMAIL TEXT,MOBILENO TEXT,Address1 TEXT,Address2 TEXT,Address3 TEXT,City TEXT,Pincode TEXT)";
        System.err.println(create);
        mDatabase.execSQL(create);

        create = "CREATE TABLE IF NOT EXISTS segment_Table ( CategoryName TEXT, AMOUNT TEXT, Units TEXT, MarketValue TEXT, DIVPAY TEXT, ABS TEXT, XIRR TEXT, XIRRGRAND TEXT, ABSGRAND TEXT)";
        System.err.println(create);
        mDatabase.execSQL(create);

        create = "CREATE TABLE IF NOT EXISTS segment_Table1 ( CategoryName TEXT, SectorName TEXT, AMOUNT TEXT, Units TEXT, MarketValue TEXT, DIVPAY TEXT, ABS TEXT, XIRR TEXT, XIRRGRAND TEXT, ABSGRAND TEXT)";
        System.err.println(create);
        mDatabase.execSQL(create);

        create = "CREATE TABLE IF NOT EXISTS segment_Table2 ( CategoryName TEXT, SectorName TEXT, SCRIPCODE TEXT, SCRIPNAME TEXT, " +
                "AMOUNT TEXT, UNITS TEXT, NAV TEXT, MarketValue TEXT, AVGNAV TEXT, NOS_PL TEXT, BOOKED_PL TEXT, " +
                "DIVPAY TEXT, XIRR TEXT, ABS TEXT, XIRRGRAND TEXT, ABSGRAND TEXT)";
        System.err.println(create);
        mDatabase.execSQL(create);

        create = "CREATE TABLE IF NOT EXISTS segment_Table3 ( Depname TEXT, SectorName TEXT, AMOUNT TEXT, UNITS TEXT, NAV TEXT, " +
                "MARKETVALUE TEXT, AVGNAV TEXT, NOS_PL TEXT, BOOKED_PL TEXT, DIVPAY TEXT, XIRR TEXT, ABS TEXT, XIRRGRAND TEXT, ABSGRAND TEXT)";
        System.err.println(create);
        mDatabase.execSQL(create);
    }

    /**
     * SQLiteOpenHelper calls this inside a transaction when the stored version is below the 3
     * given in the constructor. Both version arguments are ignored, so every upgrade throws away
     * all rows in all eight tables and rebuilds them empty. The drops must come before onCreate,
     * because CREATE TABLE IF NOT EXISTS would otherwise keep the old column lists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase mDatabase, int arg1, int arg2) {
        // Drop table query
        System.err.println("Version  " + mDatabase.getVersion());
        // getVersion still prints the old version, since the helper sets the new one only after
        // this method returns. These are plain DROP TABLE statements, so a table absent from the
        // old file makes execSQL throw; the transaction then rolls back and the stored version
        // stays as it was.
        String drop = "drop table table0";
        mDatabase.execSQL(drop);

        drop  = "drop table table1";
        mDatabase.execSQL(drop);

        drop  = "drop table table2";
        mDatabase.execSQL(drop);

        drop  = "drop table table3";
        mDatabase.execSQL(drop);

        drop  = "drop table segment_Table";
        mDatabase.execSQL(drop);

        drop  = "drop table segment_Table1";
        mDatabase.execSQL(drop);

        drop  = "drop table segment_Table2";
        mDatabase.execSQL(drop);

        drop  = "drop table segment_Table3";
        mDatabase.execSQL(drop);
        // Recreate/create a new table
        onCreate(mDatabase);
    }
}
