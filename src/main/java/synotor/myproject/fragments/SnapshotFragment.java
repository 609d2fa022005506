/*
 * Shows one fund's snapshot screen in six tabs: information, performance, risk measures,
 * portfolio, portfolio statistics and factsheet. It fills text views, lists and MPAndroidChart
 * charts from FundDatabaseHelper. onCreateView binds and styles every view and sets default date
 * ranges. It then either calls setView to show the data stored today for the same fund, or sets
 * every section flag in SharedPreferences to true and starts AccessCodeTask. setView reads a
 * section from the database only when that section's flag is false. onClick switches tabs and
 * starts a section's download task while its flag is true, clearing the flag as it does so. Date
 * pickers write a dd/MM/yyyy display text and a yyyy-MM-dd value, and the Show buttons pass those
 * values to the return tasks; many views, dates and lists sit in public static fields that any
 * instance overwrites and other classes can reach.
 */
package synotor.myproject.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import synotor.myproject.AttrRes;
import synotor.myproject.ColorRes;
import synotor.myproject.DrawableResIds;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.StyleIds;
import synotor.myproject.Custom.AmountMarkerView;
import synotor.myproject.Custom.ChartMarkerView;
import synotor.myproject.Custom.DateMarkerView;
import synotor.myproject.Custom.FundDatabaseHelper;
import synotor.myproject.Custom.NetworkUtils;
import synotor.myproject.Custom.ReturnMarkerView;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.adapter.DividendHistoryAdapter;
import synotor.myproject.adapter.HoldingDetailsAdapter;
import synotor.myproject.adapter.MonthlyReturnsAdapter;
import synotor.myproject.adapter.RelativeRiskMeasuresAdapter;
import synotor.myproject.adapter.RiskMeasuresAdapter;
import synotor.myproject.adapter.RollingReturnAdapter;
import synotor.myproject.adapter.SectorAdapter;
import synotor.myproject.adapter.SinceDateAdapter;
import synotor.myproject.adapter.TrailingReturnsAdapter;
import synotor.myproject.model2.FundContact;
import synotor.myproject.model2.FundDetails;
import synotor.myproject.model2.FundDividend;
import synotor.myproject.model2.FundHolding;
import synotor.myproject.model2.FundManager;
import synotor.myproject.model2.FundPerformance;
import synotor.myproject.model2.FundReport;
import synotor.myproject.model2.FundResponse;
import synotor.myproject.model2.FundReturns;
import synotor.myproject.model2.FundRisk;
import synotor.myproject.model2.FundTaxInfo;
import synotor.myproject.model2.KeyValue;
import synotor.myproject.model2.SchemeInfo;
import synotor.myproject.performance.AccessCodeTask;
import synotor.myproject.performance.DailyReturnTask;
import synotor.myproject.performance.DividendBreakdownForNewTask;
import synotor.myproject.performance.MFPortfolioAssetAllocation;
import synotor.myproject.performance.MonthlyRollingReturnTask;
import synotor.myproject.performance.PortfolioStatisticsTask;
import synotor.myproject.performance.RelativeRiskMeasuresTask;
import synotor.myproject.performance.TrailingReturnTask;

/**
 * The annotation turns off lint's StaticFieldLeak check for the whole class, which the public
 * static view, dialog and adapter fields below would otherwise raise.
 */
@SuppressLint("StaticFieldLeak")
public class SnapshotFragment extends Fragment implements View.OnClickListener {
	// Block 1: Menu/id headers (TABs) - TABs IDs: Information, Performance, Risk measures, Portfolio, Portfolio statistics, Factsheet
		
	private TextView factsheetTabText, informationTabText, performanceTabText, riskMeasuresTabText, portfolioTabText, portfolioStatisticsTabText;
	/**
	 * Section titles. Block 3.17 in onCreateView gives each one the primary background from
	 * ViewUtils, and nothing else changes them after that.
	 */
	private TextView fundManagersTitle, investmentStrategyTitle, dividendHistoryTitle, trailingReturnTitle, monthlyRollingReturnTitle, bestWorstRollingReturnTitle, trailingReturnsTitle, monthlyReturnsTitle, riskMeasuresTitle, relativeRiskMeasuresTitle, assetAllocationTitle, portfolioSummaryTitle, sectorWeightageTitle, marketCapitalizationTitle, detailedHoldingTitle, detailedHoldingGraphTitle, detailedHoldingSectorwiseTitle;
	/**
	 * showButton starts the dividend download from its own listener, while trailingShow and
	 * monthlyShow are routed to this fragment's onClick by view id.
	 */
	public static TextView showButton, equityStyleBoxTitle, trailingShow, monthlyShow, morningStarRatingText, investmentStyleTextView;
	public static TextView legalName, trailingReturnFundName;
	/**
	 * One content view per tab. After any tab click only the chosen one is visible, because
	 * hideAllTabs hides all six first.
	 */
	private View informationView, performanceView, riskMeasuresView, portfolioView, portfolioStatisticsView, factsheetView;
	private NestedScrollView nestedScrollView;
	/**
	 * Per-tab containers. At the end of onCreateView and of setView, every one except
	 * informationTab is hidden, so the information tab is the default.
	 */
	public static LinearLayout informationTab, performanceTab, riskMeasuresTab, portfolioTab, portfolioStatisticsTab;
	
	// Block 2: fonts 
	public static Typeface typeface;
	/**
	 * Private store named after the app. It holds the fund ids MSTARID and PrevMSTARID, the cache
	 * day MSTARIDDate, the four section flags, the subscription keys and the saved date texts that
	 * setView and the spinner listener read back.
	 */
	private SharedPreferences preferences;
	
	// Block 3: View & Object
	public static ViewPager viewPager;
	/**
	 * The dots row under the risk/return pager. updateDots empties it and rebuilds it on every
	 * page change.
	 */
	public static LinearLayout dotsLayout;
	/**
	 * One layout id per pager page. Its length sets both the dot count in updateDots and the page
	 * count in RiskPagerAdapter, so setView must fill it before either of them runs.
	 */
	private int[] dotLayoutIds;
	/**
	 * Rebuilt as a new array on every updateDots call, so it only ever holds the dots currently in
	 * the layout.
	 */
	private TextView[] dots;
	public static ImageView logo;
	public static ImageView morningStarAnalystImage, investmentStyleImage, riskReturnImage, equityStyleBoxImage;
	public static TextView MorningStarRating1, MorningStarRating2, MorningStarRating3, MorningStarRating4, MorningStarRating5, investmentStyle, indexName;
	public static TextView morningStarAnalystText, launchDate, netExpenseRatio, aumView, category, investmentStrategy, riskReturnTitle;
	public static LinearLayout morningStarRatingLayout, investmentStyleLayout, TrailingReturnsLayout, MonthlyReturnsLayout, RiskMeasuresLayout, RelativeRiskMeasuresLayout;
	public static CardView fundManagersCard, riskReturnCard, dividendHistoryCard, marketCapCard, equityStyleBox, sectorWeightageCard;
	/**
	 * Date fields shown to the user in dd/MM/yyyy. Each has a matching static *Value string
	 * holding the same day as yyyy-MM-dd for the download tasks.
	 */
	public static EditText fromDate, toDate, trailingFromDate, trailingToDate, monthlyFromDate, monthlyToDate;
	public static RecyclerView fundManagersList, dividendHistoryList, trailingReturnsList, monthlyReturnsList, bestWorstRollingList, riskMeasuresList, relativeRiskMeasuresList, sectorWeightageList, detailedHoldingList;
	public static BarChart monthlyRollingChart, sectorWeightageChart, detailedHoldingGraph;
	public static PieChart assetAllocationChart, detailedHoldingPie;
	public static LineChart trailingReturnChart;
	public static WebView webView; 
	public static Spinner trailingDurationSpinner, monthlyDurationSpinner;
	public static View monthlyReturnYear2View, monthlyReturnYear3View, monthlyReturnYear4View, monthlyReturnYear5View, monthlyReturnYear6View;
	public static TextView monthlyReturnYear1, monthlyReturnYear2, monthlyReturnYear3, monthlyReturnYear4, monthlyReturnYear5, monthlyReturnYear6;
	public static TextView noOfStocks, top10Holdings, earningsYield, bookValueYield, revenueYield, giantCap, largeCap, midCap, smallCap, microCap;
	public static TextView priceProspectiveEarnings, priceBook, priceSales, priceCashFlow, dividendYield, longTermEarnings, historicalEarnings, salesGrowth, cashFlowGrowth, bookValueGrowth, debtToCapital, returnOnAsset, returnOnEquity, netMargin, turnoverRatio;
	/**
	 * A new dialog is built each time a download starts. It cannot be cancelled and keeps the
	 * screen on, and this class only ever shows it.
	 */
	public static ProgressDialog progressDialog;
	
	// Block 4: Variable & lists
	private String[] amcCodeParts;
	/**
	 * Message loaded from the string resources just before showErrorDialog is called when no
	 * network is available.
	 */
	private String noInternetMessage;
	/**
	 * Raw fund information copied by position out of fundInfo in setView, before it is parsed or
	 * formatted into the information views.
	 */
	private String launchDateStr, categoryText, expenseRatioText, indexNameText, investmentStrategyText, morrningStarRating, returnOverallRating, riskOverallRating, investmentStyleText;
	/**
	 * Each value is the yyyy-MM-dd form of the date in the matching EditText, and these are what
	 * the Show buttons and tab downloads pass to their tasks. portfolioDate is read from
	 * preferences in setView.
	 */
	public static String fromDateValue, toDateValue, trailingFromDateValue, trailingToDateValue, monthlyFromDateValue, monthlyToDateValue, portfolioDate;
	private AlertDialog alertDialog;
	/**
	 * matchFound is scratch for the subtype grouping loops. useStoredDates stays true until the
	 * trailing spinner's first selection. hasNegativeReturns, once true, is never set back in this
	 * class.
	 */
	private Boolean matchFound = false, analystSubscribed = false, useStoredDates = true, hasNegativeReturns = false;
	/**
	 * setView reassigns this static list to db.getDividends() and hands the same list object to
	 * DividendHistoryAdapter.
	 */
	public static ArrayList<SchemeInfo> fundManagers = new ArrayList<>();
	public static ArrayList<String> trailingDurations = new ArrayList<>();
	public static ArrayList<String> rollingDurations = new ArrayList<>();
	/**
	 * Month count sent to MonthlyRollingReturnTask. It is "12" until the monthly spinner listener
	 * replaces it with the selected item minus its " Months" suffix.
	 */
	public static String rollingMonths = "12";
	private int morningStarRating, masterRatingValue;
	/**
	 * How many monthly-return year rows have data, read from preferences in setView. 0 when the
	 * key was never stored.
	 */
	public static int monthlyReturnYears;
	private Double aum;
	/**
	 * Shared scratch calendars. The spinner cases reassign calendar, and showDatePicker's listener
	 * sets fields on whichever Calendar object it holds at that moment.
	 */
	private Calendar calendar, todayCalendar;
	private Date fromDateObject, toDateObject;
	/**
	 * Reassigned between the display pattern and the request pattern before every use, so its
	 * current pattern depends on the last block that ran.
	 */
	private SimpleDateFormat dateFormat, dateFormatTo;
	
	// Block 5: ArrayList keys and values
	public static ArrayList<FundHolding> bestWorstRollingData = new ArrayList<>();
	/**
	 * Manager grouping state for the information tab, cleared at the start of each setView call.
	 */
	private ArrayList<FundResponse> fundManagerGroups = new ArrayList<>();
	private ArrayList<FundManager> fundManagerEntries = new ArrayList<>();
	private ArrayList<FundDetails> fundManagerRows = new ArrayList<>();
	private ArrayList<String> fundInfo = new ArrayList<>();
	private ArrayList<FundPerformance> fundManagerList = new ArrayList<>();
	private ArrayList<FundDividend> rollingPerformanceData = new ArrayList<>();
	private ArrayList<KeyValue> monthlyPerformanceData = new ArrayList<>();
	private ArrayList<FundRisk> trailingReturnsData = new ArrayList<>();
	private ArrayList<FundReturns> monthlyReturnsData = new ArrayList<>();
	private ArrayList<FundTaxInfo> riskMeasuresData = new ArrayList<>();
	private ArrayList<FundReport> relativeRiskData = new ArrayList<>();
	private ArrayList<String> assetAllocationValues = new ArrayList<>();
	/**
	 * Slice names matched by index to assetAllocationValues. The index wraps with a modulo, so a
	 * fifth value would be labelled Bond again.
	 */
	private String[] assetAllocationLabels = new String[]{"Bond", "Cash", "Equity", "Other"};
	private ArrayList<String> portfolioSummaryValues = new ArrayList<>();
	private ArrayList<FundContact> sectorWeightageData = new ArrayList<>();
	/**
	 * Detailed-holding groups: one per distinct subtype, then Grand Total and Exited Stocks.
	 * setView rebuilds it on each portfolio load.
	 */
	private ArrayList<FundResponse> detailedHoldingGroups = new ArrayList<>();
	private ArrayList<FundManager> stockHoldings = new ArrayList<>();
	private ArrayList<FundDetails> holdingRows = new ArrayList<>();
	private ArrayList<FundDetails> groupRows = new ArrayList<>();
	/**
	 * Only the groups that received at least one row. This list is what HoldingDetailsAdapter
	 * displays.
	 */
	private ArrayList<FundResponse> detailedHoldingData = new ArrayList<>();
	private ArrayList<FundDetails> detailedHoldingRows = new ArrayList<>();
	private ArrayList<FundDetails> sectorHoldingRows = new ArrayList<>();
	
	// Block 6: Page view adapters
	private RollingReturnAdapter returnAdapter;
	private TrailingReturnsAdapter trailingReturnsAdapter;
	private RiskMeasuresAdapter riskMeasuresAdapter;
	private RelativeRiskMeasuresAdapter relativeRiskMeasuresAdapter;
	private SinceDateAdapter fundManagersAdapter;
	/**
	 * Public static, so it holds the adapter made by the most recent setView call of any instance.
	 */
	public static DividendHistoryAdapter dividendHistoryAdapter;
	
	// Block 7: Page change listener
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int i) {
			// Only page selection matters here. It redraws the dots with the new page highlighted,
			// and scroll events are ignored.
			updateDots(i);
		}
		@Override
		public void onPageScrolled(int i, float v, int i1) {
		}
		@Override
		public void onPageScrollStateChanged(int i) {
		}
	};
	
	// Block 8: Fragment constructors, lifecycle & UI build
	public SnapshotFragment() {
		// Required empty public constructor
	}
	
	/**
	 * Opens a DatePickerDialog for one of six date fields, chosen by datePickerId, which is
	 * compared without case. The chosen day goes into both the field's dd/MM/yyyy text and its
	 * yyyy-MM-dd static value. An id that matches no branch still opens the dialog, starting from
	 * trailingFromDate's text, but its listener writes nothing.
	 */
	private void showDatePicker(final String datePickerId) {
		DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			@SuppressLint("SimpleDateFormat")
			public void onDateSet( DatePicker picker, int year, int month, int day ) {
				try {
					// The picked day is set on the shared calendar field. Its time of day stays
					// whatever that Calendar last held, which the date-only patterns below drop.
					calendar.set(Calendar.YEAR, year);
					calendar.set(Calendar.MONTH, month);
					calendar.set(Calendar.DATE, day);
					// fromDateObject is scratch for all six fields, the to-date ones included.
					// Only the formatted strings keep the choice.
					fromDateObject = calendar.getTime();
					if (datePickerId.equalsIgnoreCase("TrailingReturnfromdate")) {
						// The display form is written first and the request form second. Both are
						// formatted from the same Date, so the text and the value always name the
						// same day.
						dateFormat = new SimpleDateFormat("dd/MM/yyyy");
						trailingFromDate.setText(dateFormat.format(fromDateObject));
						dateFormat = new SimpleDateFormat("yyyy-MM-dd");
						trailingFromDateValue = dateFormat.format(fromDateObject);
					} else if (datePickerId.equalsIgnoreCase("TrailingReturntodate")) {
						dateFormat = new SimpleDateFormat("dd/MM/yyyy");
						trailingToDate.setText(dateFormat.format(fromDateObject));
						dateFormat = new SimpleDateFormat("yyyy-MM-dd");
						trailingToDateValue = dateFormat.format(fromDateObject);
					} else if (datePickerId.equalsIgnoreCase("MonthlyRollingReturnfromdate")) {
						dateFormat = new SimpleDateFormat("dd/MM/yyyy");
						monthlyFromDate.setText(dateFormat.format(fromDateObject));
						dateFormat = new SimpleDateFormat("yyyy-MM-dd");
						monthlyFromDateValue = dateFormat.format(fromDateObject);
					} else if (datePickerId.equalsIgnoreCase("MonthlyRollingReturntodate")) {
						dateFormat = new SimpleDateFormat("dd/MM/yyyy");
						monthlyToDate.setText(dateFormat.format(fromDateObject));
						dateFormat = new SimpleDateFormat("yyyy-MM-dd");
						monthlyToDateValue = dateFormat.format(fromDateObject);
					} else if (datePickerId.equalsIgnoreCase("Fromdate")) {
						dateFormat = new SimpleDateFormat("dd/MM/yyyy");
						fromDate.setText(dateFormat.format(fromDateObject));
						dateFormat = new SimpleDateFormat("yyyy-MM-dd");
						fromDateValue = dateFormat.format(fromDateObject);
					} else if (datePickerId.equalsIgnoreCase("Todate")) {
						dateFormat = new SimpleDateFormat("dd/MM/yyyy");
						toDate.setText(dateFormat.format(fromDateObject));
						dateFormat = new SimpleDateFormat("yyyy-MM-dd");
						toDateValue = dateFormat.format(fromDateObject);
					}
				} catch (Exception e) {
					// A failure here is only printed. The field then keeps its previous text and
					// value, and no error reaches the user.
					e.printStackTrace();
				}
			}
		};
		// The dialog opens on the date currently shown in the clicked field (dd/MM/yyyy)
		String[] dateParts = trailingFromDate.getText().toString().split("/");
		// Any id without its own branch, TrailingReturnfromdate included, starts from
		// trailingFromDate's text, which was split above.
		if (datePickerId.equalsIgnoreCase("TrailingReturntodate")) {
			dateParts = trailingToDate.getText().toString().split("/");
		} else if (datePickerId.equalsIgnoreCase("MonthlyRollingReturnfromdate")) {
			dateParts = monthlyFromDate.getText().toString().split("/");
		} else if (datePickerId.equalsIgnoreCase("MonthlyRollingReturntodate")) {
			dateParts = monthlyToDate.getText().toString().split("/");
		} else if (datePickerId.equalsIgnoreCase("Fromdate")) {
			dateParts = fromDate.getText().toString().split("/");
		} else if (datePickerId.equalsIgnoreCase("Todate")) {
			dateParts = toDate.getText().toString().split("/");
		}
		// Parts are [day, month, year]. The month part is lowered by one because DatePickerDialog
		// counts months from 0, so a month part of 04 opens on index 3. An empty or differently
		// shaped text throws here, before any dialog appears.
		new DatePickerDialog(getActivity(), dateSetListener, Integer.parseInt(dateParts[2]), Integer.parseInt(dateParts[1]) - 1, Integer.parseInt(dateParts[0]))
				.show();
	}
	
	/**
	 * Rebuilds the page dots from scratch, one bullet TextView per entry in dotLayoutIds. Both
	 * color arrays are indexed by the page position, so each needs at least as many entries as
	 * there are pages.
	 */
	private void updateDots(int position) {
		dots = new TextView[dotLayoutIds.length];
		int[] activeColors = getActivity().getResources().getIntArray(AttrRes.array_dot_active);
		int[] inactiveColors = getActivity().getResources().getIntArray(AttrRes.array_dot_inactive);
		dotsLayout.removeAllViews();
		for (int i = 0; i < dots.length; i++) {
			dots[i] = new TextView(getActivity());
			dots[i].setText(Html.fromHtml("&#8226;"));
			dots[i].setTextSize(35.0F);
			// Every dot first takes the inactive color for the current page; only the dot at
			// position is recolored below.
			dots[i].setTextColor(inactiveColors[position]);
			dotsLayout.addView(dots[i]);
		}
		// Guards the zero-page case, where dots[position] would not exist.
		if (dots.length > 0) {
			dots[position].setTextColor(activeColors[position]);
		}
	}
	
	/**
	 * Turns assetAllocationValues into pie slices labelled by index from assetAllocationLabels.
	 * Every value is parsed as a float, so a non-number throws to the caller, and in setView that
	 * means the catch and a fresh download.
	 */
	private void setupAssetAllocationChart() {
		ArrayList<PieEntry> entries = new ArrayList<>();
		ArrayList<Integer> colors = new ArrayList<>();
		int[] palette = getActivity().getResources().getIntArray(AttrRes.colorHax);
		int colorIndex = 0;
		// The loop stops one short of the list size, so the last stored value never becomes a
		// slice. With five values, indexes 0 to 3 map to Bond, Cash, Equity and Other in order.
		for (int i = 0; i < assetAllocationValues.size() - 1; i++) {
			// Zero and negative values are skipped. A slice and its color are always added
			// together, so the two lists stay the same length and aligned.
			if (Float.parseFloat(assetAllocationValues.get(i)) > 0.0F) {
				entries.add(new PieEntry(Float.parseFloat(assetAllocationValues.get(i)), assetAllocationLabels[i % assetAllocationLabels.length]));
				// The palette resource must hold at least as many colors as there are slices, up
				// to 45, for this index to stay in range.
				colors.add(palette[colorIndex]);
				// The palette has 45 colors, start over after the last one
				if (++colorIndex == 45) {
					colorIndex = 0;
				}
			}
		}
		PieDataSet dataSet = new PieDataSet(entries, "");
		dataSet.setSliceSpace(3.0F);
		dataSet.setSelectionShift(5.0F);
		dataSet.setColors(colors);
		dataSet.setValueLinePart1OffsetPercentage(80.0F);
		dataSet.setValueLinePart1Length(0.2F);
		dataSet.setValueLinePart2Length(0.4F);
		dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
		dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
		PieData data = new PieData(dataSet);
		// setUsePercentValues(true) from onCreateView makes each slice a share of the total.
		// PercentFormatter then prints it with one decimal: values 30, 50 and 20 read 30.0 %, 50.0
		// % and 20.0 %.
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11.0F);
		data.setValueTextColor(Color.BLACK);
		assetAllocationChart.setData(data);
		// Clears any slice left highlighted from the previous data before the chart redraws.
		assetAllocationChart.highlightValues(null);
		assetAllocationChart.invalidate();
	}
	
	/**
	 * Configures the holdings bar chart with a hidden x axis, a left axis from zero, a
	 * three-second animation on both axes and a ChartMarkerView over detailedHoldingRows, then
	 * loads its bars. Each call adds a fresh formatter and marker.
	 */
	private void setupDetailedHoldingChart() {
		XAxis xAxis = detailedHoldingGraph.getXAxis();
		xAxis.setEnabled(false);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTypeface(typeface);
		xAxis.setDrawGridLines(false);
		xAxis.setValueFormatter(new IAxisValueFormatter() {
			@Override
			@SuppressLint("SimpleDateFormat")
			public String getFormattedValue(float value, AxisBase axis) {
				// x values are list indexes, so the cast finds the row. The formatter reads the
				// field at call time, so it follows setView's reassignment of detailedHoldingRows.
				return detailedHoldingRows.get((int) value).getName();
			}
		});
		YAxis axisLeft = detailedHoldingGraph.getAxisLeft();
		axisLeft.setTypeface(typeface);
		// Bars are measured from a fixed zero floor on the left axis, whatever the smallest weight
		// is.
		axisLeft.setAxisMinimum(0.0F);
		detailedHoldingGraph.animateXY(3000, 3000);
		// The marker gets the list object held right now. A later reassignment of
		// detailedHoldingRows reaches it only when this method runs again.
		MarkerView marker = new ChartMarkerView(getActivity(), detailedHoldingRows);
		marker.setChartView(detailedHoldingGraph);
		detailedHoldingGraph.setMarker(marker);
		setDetailedHoldingChartData();
	}
	
	/**
	 * Builds the sector-wise pie from sectorHoldingRows. Each positive chart value becomes a
	 * slice, labelled with its name.
	 */
	private void setupDetailedHoldingPie() {
		ArrayList<PieEntry> entries = new ArrayList<>();
		ArrayList<Integer> colors = new ArrayList<>();
		int[] palette = getActivity().getResources().getIntArray(AttrRes.colorHax);
		int colorIndex = 0;
		for (int i = 0; i < sectorHoldingRows.size(); i++) {
			FundDetails row = sectorHoldingRows.get(i);
			// getWeighting is parsed here and again below. A value that is not a number throws out
			// of the method and into setView's catch.
			if (Float.parseFloat(row.getWeighting()) > 0.0F) {
				entries.add(new PieEntry(Float.parseFloat(row.getWeighting()), row.getName()));
				colors.add(palette[colorIndex]);
				// The palette has 45 colors, start over after the last one
				if (++colorIndex == 45) {
					colorIndex = 0;
				}
			}
		}
		PieDataSet dataSet = new PieDataSet(entries, "");
		dataSet.setSliceSpace(3.0F);
		dataSet.setSelectionShift(5.0F);
		dataSet.setColors(colors);
		dataSet.setValueLinePart1OffsetPercentage(80.0F);
		dataSet.setValueLinePart1Length(0.2F);
		dataSet.setValueLinePart2Length(0.4F);
		dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
		dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
		PieData data = new PieData(dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11.0F);
		data.setValueTextColor(Color.BLACK);
		// The whole PieData is replaced on each call, so slices from an earlier fund do not
		// remain.
		detailedHoldingPie.setData(data);
		detailedHoldingPie.highlightValues(null);
		detailedHoldingPie.invalidate();
	}
	
	/**
	 * Bar x positions are the list indexes 0, 1, 2 …, which the axis formatter turns back into
	 * names. If the chart already holds a data set, the first one receives the new entries;
	 * otherwise a new one is built.
	 */
	private void setDetailedHoldingChartData() {
		ArrayList<BarEntry> entries = new ArrayList<>();
		for (int i = 0; i < detailedHoldingRows.size(); i++) {
			float value = Float.parseFloat(detailedHoldingRows.get(i).getWeighting());
			entries.add(new BarEntry(i, value));
		}
		// Reuse path: the first data set keeps its styling and only swaps entries.
		// notifyDataChanged recomputes the data's range and notifyDataSetChanged the chart's, so
		// both calls are needed for the axes to fit the new bars.
		if (detailedHoldingGraph.getData() != null && detailedHoldingGraph.getData().getDataSetCount() > 0) {
			((BarDataSet) detailedHoldingGraph.getData().getDataSetByIndex(0)).setValues(entries);
			detailedHoldingGraph.getData().notifyDataChanged();
			detailedHoldingGraph.notifyDataSetChanged();
		} else {
			// First load: icons and values are off. A 0.9 bar width leaves a 0.1 gap between
			// neighbours placed one x unit apart.
			DataSet<BarEntry> dataSet = new BarDataSet(entries, "");
			dataSet.setDrawIcons(false);
			dataSet.setDrawValues(false);
			ArrayList dataSets = new ArrayList<>();
			dataSets.add(dataSet);
			BarData data = new BarData(dataSets);
			data.setValueTextSize(10.0F);
			data.setValueTypeface(typeface);
			data.setBarWidth(0.9F);
			detailedHoldingGraph.setData(data);
		}
		// Redraws after either path.
		detailedHoldingGraph.invalidate();
	}
	
	/**
	 * Configures the monthly rolling bar chart from monthlyPerformanceData, then loads its bars.
	 * Each item's key is a yyyy-MM-dd date and its value is the bar height.
	 */
	private void setupMonthlyRollingChart() {
		XAxis xAxis = monthlyRollingChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTypeface(typeface);
		xAxis.setDrawGridLines(false);
		xAxis.setValueFormatter(new IAxisValueFormatter() {
			@Override
			@SuppressLint("SimpleDateFormat")
			public String getFormattedValue(float value, AxisBase axis) {
				// Long ranges are labelled by year only
				if (monthlyPerformanceData.size() > 106) {
					// Over 106 points the label is the year alone; otherwise it is day and short
					// month. A key that does not parse, or an index past the list, falls into the
					// catch and gives an empty label.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					try {
						Date date = format.parse(monthlyPerformanceData.get((int) value).getKey());
						return new SimpleDateFormat("yyyy").format(date);
					} catch (Exception e) {
						return "";
					}
				}
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date date = format.parse(monthlyPerformanceData.get((int) value).getKey());
					return new SimpleDateFormat("dd MMM").format(date);
				} catch (Exception e) {
					return "";
				}
			}
		});
		YAxis axisLeft = monthlyRollingChart.getAxisLeft();
		axisLeft.setTypeface(typeface);
		// The left axis is pinned at zero unless setView found a negative value. Since
		// hasNegativeReturns is never reset here, later loads on this fragment keep the free
		// minimum.
		if (!hasNegativeReturns) {
			axisLeft.setAxisMinimum(0.0F);
		} else {
			axisLeft.resetAxisMinimum();
		}
		monthlyRollingChart.animateXY(3000, 3000);
		// DateMarkerView receives the list object held now, the same one the bars are built from
		// just below.
		MarkerView marker = new DateMarkerView(getActivity(), monthlyPerformanceData);
		marker.setChartView(monthlyRollingChart);
		monthlyRollingChart.setMarker(marker);
		setMonthlyRollingChartData();
	}
	
	/**
	 * Same build-or-update pattern as setDetailedHoldingChartData. Bar i sits at x = i with the
	 * height parsed from getValue, so a non-number throws out to setView.
	 */
	private void setMonthlyRollingChartData() {
		ArrayList<BarEntry> entries = new ArrayList<>();
		for (int i = 0; i < monthlyPerformanceData.size(); i++) {
			float value = Float.parseFloat(monthlyPerformanceData.get(i).getValue());
			entries.add(new BarEntry(i, value));
		}
		if (monthlyRollingChart.getData() != null && monthlyRollingChart.getData().getDataSetCount() > 0) {
			((BarDataSet) monthlyRollingChart.getData().getDataSetByIndex(0)).setValues(entries);
			monthlyRollingChart.getData().notifyDataChanged();
			monthlyRollingChart.notifyDataSetChanged();
		} else {
			DataSet<BarEntry> dataSet = new BarDataSet(entries, "");
			dataSet.setDrawIcons(false);
			dataSet.setDrawValues(false);
			ArrayList dataSets = new ArrayList<>();
			dataSets.add(dataSet);
			BarData data = new BarData(dataSets);
			data.setValueTextSize(10.0F);
			data.setValueTypeface(typeface);
			data.setBarWidth(0.9F);
			monthlyRollingChart.setData(data);
		}
		monthlyRollingChart.invalidate();
	}
	
	/**
	 * Same layout as the holdings bar chart, labelled by getSectorName and marked by
	 * AmountMarkerView. setView calls it only when sectorWeightageData is not empty, so the
	 * formatter always has rows.
	 */
	private void setupSectorWeightageChart() {
		XAxis xAxis = sectorWeightageChart.getXAxis();
		xAxis.setEnabled(false);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTypeface(typeface);
		xAxis.setDrawGridLines(false);
		xAxis.setValueFormatter(new IAxisValueFormatter() {
			@Override
			@SuppressLint("SimpleDateFormat")
			public String getFormattedValue(float value, AxisBase axis) {
				return sectorWeightageData.get((int) value).getSectorName();
			}
		});
		YAxis axisLeft = sectorWeightageChart.getAxisLeft();
		axisLeft.setTypeface(typeface);
		axisLeft.setAxisMinimum(0.0F);
		sectorWeightageChart.animateXY(3000, 3000);
		MarkerView marker = new AmountMarkerView(getActivity(), sectorWeightageData);
		marker.setChartView(sectorWeightageChart);
		sectorWeightageChart.setMarker(marker);
		setSectorWeightageChartData();
	}
	
	/**
	 * Bar i is the weight of sector i, parsed from getWeight as a float.
	 */
	private void setSectorWeightageChartData() {
		ArrayList<BarEntry> entries = new ArrayList<>();
		for (int i = 0; i < sectorWeightageData.size(); i++) {
			float value = Float.parseFloat(sectorWeightageData.get(i).getWeight());
			entries.add(new BarEntry(i, value));
		}
		if (sectorWeightageChart.getData() != null && sectorWeightageChart.getData().getDataSetCount() > 0) {
			((BarDataSet) sectorWeightageChart.getData().getDataSetByIndex(0)).setValues(entries);
			sectorWeightageChart.getData().notifyDataChanged();
			sectorWeightageChart.notifyDataSetChanged();
		} else {
			DataSet<BarEntry> dataSet = new BarDataSet(entries, "");
			dataSet.setDrawIcons(false);
			dataSet.setDrawValues(false);
			ArrayList dataSets = new ArrayList<>();
			dataSets.add(dataSet);
			BarData data = new BarData(dataSets);
			data.setValueTextSize(10.0F);
			data.setValueTypeface(typeface);
			data.setBarWidth(0.9F);
			sectorWeightageChart.setData(data);
		}
		sectorWeightageChart.invalidate();
	}
	
	/**
	 * Sets up the trailing return line chart: a ReturnMarkerView over rollingPerformanceData, the
	 * data, a three-second EaseOutCubic y animation, a line-shaped legend form, and date labels in
	 * a separately loaded font.
	 */
	@SuppressLint("SimpleDateFormat")
	private void setupTrailingReturnChart() {
		// Loads the same font file as the shared typeface field, but as its own Typeface object
		// for this chart's axes.
		Typeface chartTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Cabin-Regular-TTF.ttf");
		MarkerView marker = new ReturnMarkerView(getActivity(), LayoutIds.custom_marker_view, rollingPerformanceData);
		marker.setChartView(trailingReturnChart);
		trailingReturnChart.setMarker(marker);
		setTrailingReturnChartData();
		trailingReturnChart.animateY(3000, Easing.EasingOption.EaseOutCubic);
		trailingReturnChart.getLegend().setForm(Legend.LegendForm.LINE);
		XAxis xAxis = trailingReturnChart.getXAxis();
		xAxis.setTypeface(chartTypeface);
		// The lambda reads rollingPerformanceData when labels are drawn. Each item's getDate is a
		// yyyy-MM-dd string that is parsed and reformatted.
		xAxis.setValueFormatter((value, axis) -> {
			// Long ranges are labelled by year only
			if (rollingPerformanceData.size() > 2465) {
				// Over 2465 points only the year is shown; otherwise day and short month. Parse or
				// index failures give an empty label instead of throwing.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date date = format.parse(rollingPerformanceData.get((int) value).getDate());
					return new SimpleDateFormat("yyyy").format(date);
				} catch (Exception e) {
					return "";
				}
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date date = format.parse(rollingPerformanceData.get((int) value).getDate());
				return new SimpleDateFormat("dd MMM").format(date);
			} catch (Exception e) {
				return "";
			}
		});
		trailingReturnChart.getAxisLeft().setTypeface(chartTypeface);
	}
	
	/**
	 * Line entries take x = index and y = getPoint parsed as a float. The third Entry argument is
	 * attached data, here an empty string.
	 */
	private void setTrailingReturnChartData() {
		ArrayList<Entry> entries = new ArrayList<>();
		for (int i = 0; i < rollingPerformanceData.size(); i++) {
			float value = Float.parseFloat(rollingPerformanceData.get(i).getPoint());
			entries.add(new Entry(i, value, ""));
		}
		// Reuse path: only the first data set's values change, and both notify calls refit the
		// data range and the axes.
		if (trailingReturnChart.getData() != null && trailingReturnChart.getData().getDataSetCount() > 0) {
			((LineDataSet) trailingReturnChart.getData().getDataSetByIndex(0)).setValues(entries);
			trailingReturnChart.getData().notifyDataChanged();
			trailingReturnChart.notifyDataSetChanged();
		} else {
			// New line set with no circles or values, a 1.0 width line and a 15 size legend form.
			// The later setDrawFilled(true) is the one that takes effect, so the area under the
			// line is filled with the fill color.
			LineDataSet dataSet = new LineDataSet(entries, "");
			dataSet.setDrawIcons(false);
			dataSet.setDrawCircles(false);
			dataSet.setDrawValues(false);
			dataSet.setDrawFilled(false);
			dataSet.setDrawCircleHole(false);
			dataSet.setDrawFilled(true);
			dataSet.setColor(Color.parseColor("#7BC0E0"));
			dataSet.setLineWidth(1.0F);
			dataSet.setValueTextSize(9.0F);
			dataSet.setFormLineWidth(1.0F);
			dataSet.setFormSize(15.0F);
			dataSet.setFillColor(Color.parseColor("#C5E3F1"));
			ArrayList<ILineDataSet> dataSets = new ArrayList<>();
			dataSets.add(dataSet);
			LineData data = new LineData(dataSets);
			trailingReturnChart.setData(data);
		}
		trailingReturnChart.invalidate();
	}
	
	/**
	 * post queues the scroll on the UI thread after the visibility changes the tab click has just
	 * made, then resets the scroll to the top.
	 */
	private void scrollToTop() {
		nestedScrollView.post(new Runnable() {
			@Override
			public void run() {
				nestedScrollView.scrollTo(0, 0);
				System.err.println("scroll");
			}
		});
	}
	
	/**
	 * Inflates the snapshot layout, binds and styles every view, sets the default date ranges and
	 * spinners, then picks between the cached path (setView) and a fresh download. It returns the
	 * view with only the information tab container left visible.
	 */
	@SuppressLint({"SimpleDateFormat", "SetTextI18n", "SetJavaScriptEnabled"})
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view =  inflater.inflate(LayoutIds.fragment_snapshot_detail_in_one, container, false);
		getActivity();
		legalName = view.findViewById(ResourceIds.LegalName);
		// Static typeface used by every chart axis and bar data set in this class. It is set
		// before any chart is configured below.
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Cabin-Regular-TTF.ttf");
		// All cache keys, flags and saved date texts in this class live in this one preferences
		// file.
		preferences = getActivity().getSharedPreferences(getActivity().getString(StringResources.app_name), Context.MODE_PRIVATE);
		/* Block 1: Menu/id headers (TABs) - TABs IDs: Information, Performance, Risk measures, Portfolio, Portfolio statistics, Factsheet */
		/*1.01 section titles */
		{
			fundManagersTitle = view.findViewById(ResourceIds.fund_managers_title);
			investmentStrategyTitle = view.findViewById(ResourceIds.investment_strategy_title);
			dividendHistoryTitle = view.findViewById(ResourceIds.dividend_history_title);
			trailingReturnTitle = view.findViewById(ResourceIds.trailing_return_title);
			monthlyRollingReturnTitle = view.findViewById(ResourceIds.monthly_rolling_return_title);
			bestWorstRollingReturnTitle = view.findViewById(ResourceIds.best_amp_worst_rolling_return_title);
			trailingReturnsTitle = view.findViewById(ResourceIds.trailing_returns_title);
			monthlyReturnsTitle = view.findViewById(ResourceIds.monthly_returns_title);
			riskMeasuresTitle = view.findViewById(ResourceIds.risk_measures_title);
			relativeRiskMeasuresTitle = view.findViewById(ResourceIds.relative_risk_measures_title);
			assetAllocationTitle = view.findViewById(ResourceIds.asset_allocation_title);
			portfolioSummaryTitle = view.findViewById(ResourceIds.portfolio_summary_title);
			marketCapitalizationTitle = view.findViewById(ResourceIds.market_capitalization_title);
			sectorWeightageTitle = view.findViewById(ResourceIds.sector_weightage_title);
			detailedHoldingTitle  = view. findViewById(ResourceIds.detailed_holding_title);
			detailedHoldingGraphTitle =  view.findViewById(ResourceIds.detailed_holding_graph_title);
			detailedHoldingSectorwiseTitle = view.findViewById(ResourceIds.detailed_holding_sectorwise_graph_title);
			// 1.02 for TAB click
			informationTabText = view.findViewById(ResourceIds.Information);
			performanceTabText = view.findViewById(ResourceIds.Performance);
			riskMeasuresTabText = view.findViewById(ResourceIds.Riskmeasures);
			portfolioTabText = view.findViewById(ResourceIds.Portfolio);
			portfolioStatisticsTabText = view.findViewById(ResourceIds.PortfolioStatistics);
			factsheetTabText = view.findViewById(ResourceIds.Factsheet);
			// 1.03 for detarmine current view content
			informationView =  view.findViewById(ResourceIds.InformationView);
			performanceView = view.findViewById(ResourceIds.PerformanceView);
			riskMeasuresView =  view.findViewById(ResourceIds.RiskmeasuresView);
			portfolioView =  view.findViewById(ResourceIds.PortfolioView);
			portfolioStatisticsView =  view.findViewById(ResourceIds.PortfolioStatisticsView);
			factsheetView =  view.findViewById(ResourceIds.FactsheetView);
			//1.04 for scroll view
			nestedScrollView = view.findViewById(ResourceIds.NestedScroll);
			//1.05 for TAB view gone and visible
			informationTab = view.findViewById(ResourceIds.InformationTab);
			performanceTab = view.findViewById(ResourceIds.PerformanceTab);
			riskMeasuresTab = view.findViewById(ResourceIds.RiskMeasuresTab);
			portfolioTab = view.findViewById(ResourceIds.PortfolioTab);
			portfolioStatisticsTab = view.findViewById(ResourceIds.PortfolioStatisticsTab);
			// 1.06 Menu/id header click listeners
			informationTabText.setOnClickListener(this);
			// All six headers share this fragment as listener; onClick tells them apart by view
			// id.
			performanceTabText.setOnClickListener(this);
			riskMeasuresTabText.setOnClickListener(this);
			portfolioTabText.setOnClickListener(this);
			portfolioStatisticsTabText.setOnClickListener(this);
			factsheetTabText.setOnClickListener(this);
		}
		/* Block 3: Views & Objects */
		/*3.01 Find the risk/return, logo*/
		viewPager = view.findViewById(ResourceIds.view_pager);
		dotsLayout = view.findViewById(ResourceIds.layoutDots);
		morningStarRatingLayout = view.findViewById(ResourceIds.MorningStarRating);
		investmentStyleLayout = view.findViewById(ResourceIds.InvestmentStyleLayout);
		logo = view.findViewById(ResourceIds.Logo);
		MorningStarRating1 = view.findViewById(ResourceIds.MorningStarRating1);
		MorningStarRating2 = view.findViewById(ResourceIds.MorningStarRating2);
		MorningStarRating3 = view.findViewById(ResourceIds.MorningStarRating3);
		MorningStarRating4 = view.findViewById(ResourceIds.MorningStarRating4);
		MorningStarRating5 = view.findViewById(ResourceIds.MorningStarRating5);
		morningStarRatingText = view.findViewById(ResourceIds.MorningStarRatingTextView);
		morningStarAnalystText = view.findViewById(ResourceIds.MorningStarAnalystTextView);
		launchDate = view.findViewById(ResourceIds.LaunchDate);
		netExpenseRatio = view.findViewById(ResourceIds.NetExpenseRatio);
		aumView = view.findViewById(ResourceIds.AUM);
		category = view.findViewById(ResourceIds.Category);
		investmentStyle = view.findViewById(ResourceIds.InvestmentStyle);
		investmentStyleTextView = view.findViewById(ResourceIds.InvestmentStyleTextView);
		indexName = view.findViewById(ResourceIds.IndexName);
		investmentStrategy = view.findViewById(ResourceIds.InvestmentStrategy);
		showButton = view.findViewById(ResourceIds.Show);
		// Each Show button gets the accent background built by ViewUtils, and each is given its
		// own listener further on.
		showButton.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
		morningStarAnalystImage = view.findViewById(ResourceIds.MorningStarAnalystRating);
		investmentStyleImage = view.findViewById(ResourceIds.InvestmentStyleView);
		/*3.02 Find cards*/
		{
			fundManagersCard = view.findViewById(ResourceIds.FundManagers);
			// The three cards start hidden. setView shows the manager and dividend cards only when
			// their lists are not empty, and the risk/return card only when both ratings are
			// present.
			fundManagersCard.setVisibility(View.GONE);
			riskReturnCard = view.findViewById(ResourceIds.RiskreturnLayout);
			riskReturnCard.setVisibility(View.GONE);
			dividendHistoryCard = view.findViewById(ResourceIds.DividendHistoryView);
			dividendHistoryCard.setVisibility(View.GONE);
		}
		/*3.03 Find recycler views and handle onClick(Listener)*/
		{
			fromDate = view.findViewById(ResourceIds.Fromdate);
			toDate = view.findViewById(ResourceIds.Todate);
			//
			fundManagersList = view.findViewById(ResourceIds.FundManagersList);
			// Nested scrolling is off so the outer NestedScrollView does all the scrolling for
			// these lists.
			fundManagersList.setLayoutManager(new LinearLayoutManager(getActivity()));
			fundManagersList.setNestedScrollingEnabled(false);
			//
			dividendHistoryList = view.findViewById(ResourceIds.DividendHistory);
			dividendHistoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
			dividendHistoryList.setNestedScrollingEnabled(false);
			//
			fromDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					showDatePicker("Fromdate");
				}
				
			});
			toDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					showDatePicker("Todate");
				}
				
			});
			// Saves the displayed dividend dates so setView can restore them, then starts the
			// dividend task with the yyyy-MM-dd values set by the picker or by setView.
			showButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View view ) {
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("SnapShotFromdate", fromDate.getText().toString());
					editor.putString("SnapShotTodate", toDate.getText().toString());
					editor.apply();
					new DividendBreakdownForNewTask(getActivity()).execute(fromDateValue, toDateValue);
				}
				
			});
		}
		/*3.04 Trailing return duration spinner, dates and chart*/
		{
			trailingDurationSpinner = view.findViewById(ResourceIds.TrailingReturnDuration);
			trailingFromDate = view.findViewById(ResourceIds.TrailingReturnfromdate);
			trailingToDate = view.findViewById(ResourceIds.TrailingReturntodate);
			trailingShow = view.findViewById(ResourceIds.TrailingReturnShow);
			trailingShow.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
			//
			trailingReturnChart = view.findViewById(ResourceIds.TrailingReturnChart);
			trailingReturnChart.setDrawGridBackground(false);
			trailingReturnChart.getDescription().setEnabled(false);
			trailingReturnChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
			// enable dragging, disable scaling
			trailingReturnChart.setTouchEnabled(true);
			trailingReturnChart.setDragEnabled(true);
			trailingReturnChart.setScaleEnabled(false);
			trailingReturnChart.setPinchZoom(false);
			trailingReturnChart.getAxisRight().setEnabled(false);
			//
			trailingReturnChart.getLegend().setEnabled(false);
			//
			trailingDurations.clear();
			// The list is cleared first because it is static and would otherwise gather a second
			// copy of the items each time a view is created.
			trailingDurations.addAll(Arrays.asList(getActivity().getResources().getStringArray(AttrRes.TrailingReturnDuration)));
			//
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), LayoutIds.spinner_item, trailingDurations);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			trailingDurationSpinner.setAdapter(dataAdapter);
			//
			calendar = Calendar.getInstance();
			calendar.add(Calendar.YEAR, -1);
			fromDateObject = calendar.getTime();
			dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			trailingFromDate.setText(dateFormat.format(fromDateObject));
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			trailingFromDateValue = dateFormat.format(fromDateObject);
			//
			todayCalendar = Calendar.getInstance();
			toDateObject = todayCalendar.getTime();
			dateFormatTo = new SimpleDateFormat("dd/MM/yyyy");
			trailingToDate.setText(dateFormatTo.format(toDateObject));
			dateFormatTo = new SimpleDateFormat("yyyy-MM-dd");
			trailingToDateValue = dateFormatTo.format(toDateObject);
			//
			trailingFromDate.setOnClickListener(this);
			trailingToDate.setOnClickListener(this);
			trailingShow.setOnClickListener(this);
			//
			trailingDurationSpinner.setSelection(4);
			trailingDurationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
					// Every range ends at toDateObject. Position 0 starts at the first day of the
					// current year, 1 to 3 go back one, three and six months, 4 to 8 go back one,
					// three, five, seven and ten years, and 9 starts at the launch date. Any other
					// position keeps the previous fromDateObject.
					switch (position) {
						case 0:
							calendar = Calendar.getInstance();
							// Day 1 of month index 0, so the range starts on the first day of the
							// current year.
							calendar.set(Calendar.DATE, 1);
							calendar.set(Calendar.MONTH, 0);
							fromDateObject = calendar.getTime();
							break;
						case 1:
							calendar = Calendar.getInstance();
							calendar.add(Calendar.MONTH, -1);
							fromDateObject = calendar.getTime();
							break;
						case 2:
							calendar = Calendar.getInstance();
							calendar.add(Calendar.MONTH, -3);
							fromDateObject = calendar.getTime();
							break;
						case 3:
							calendar = Calendar.getInstance();
							calendar.add(Calendar.MONTH, -6);
							fromDateObject = calendar.getTime();
							break;
						case 4:
							calendar = Calendar.getInstance();
							calendar.add(Calendar.YEAR, -1);
							fromDateObject = calendar.getTime();
							break;
						case 5:
							calendar = Calendar.getInstance();
							calendar.add(Calendar.YEAR, -3);
							fromDateObject = calendar.getTime();
							break;
						case 6:
							calendar = Calendar.getInstance();
							calendar.add(Calendar.YEAR, -5);
							fromDateObject = calendar.getTime();
							break;
						case 7:
							calendar = Calendar.getInstance();
							calendar.add(Calendar.YEAR, -7);
							fromDateObject = calendar.getTime();
							break;
						case 8:
							calendar = Calendar.getInstance();
							calendar.add(Calendar.YEAR, -10);
							fromDateObject = calendar.getTime();
							break;
						// From the fund's launch date
						case 9:
							calendar = Calendar.getInstance();
							// launchDate shows dd/MM/yyyy once setView has filled it. The parts
							// are therefore day, month and year, and the month is lowered by one
							// for Calendar.
							String LaunchDateStr = launchDate.getText().toString();
							String[] LaunchDate = LaunchDateStr.split("/");
							calendar.set(Calendar.YEAR, Integer.parseInt(LaunchDate[2]));
							calendar.set(Calendar.DATE, Integer.parseInt(LaunchDate[0]));
							calendar.set(Calendar.MONTH, Integer.parseInt(LaunchDate[1]) - 1);
							fromDateObject = calendar.getTime();
							break;
						default:
							break;
					}
					// The start is recomputed for the chosen position. The end is always the last
					// value stored in toDateObject, not a fresh current time.
					dateFormat = new SimpleDateFormat("dd/MM/yyyy");
					trailingFromDate.setText(dateFormat.format(fromDateObject));
					dateFormat = new SimpleDateFormat("yyyy-MM-dd");
					trailingFromDateValue = dateFormat.format(fromDateObject);
					//
					dateFormatTo = new SimpleDateFormat("dd/MM/yyyy");
					trailingToDate.setText(dateFormatTo.format(toDateObject));
					dateFormatTo = new SimpleDateFormat("yyyy-MM-dd");
					trailingToDateValue = dateFormatTo.format(toDateObject);
					// On the first selection, restore the dates saved today for the same fund
					Date currentTime = Calendar.getInstance().getTime();
					SimpleDateFormat dateFormat;
					dateFormat = new SimpleDateFormat("yyyy-MM-dd");
					// This runs only once per fragment: useStoredDates is cleared on the first
					// pass whether or not the stored day matches. Only the EditText texts are
					// restored; trailingFromDateValue and trailingToDateValue keep the values
					// computed above.
					if (preferences.getString("PrevMSTARID", "").equals(preferences.getString("MSTARID", "")) && useStoredDates) {
						useStoredDates = false;
						if ((preferences.getString("MSTARIDDate", "").equals(dateFormat.format(currentTime)))) {
							trailingFromDate.setText(preferences.getString("SnapShotTrailingReturnfromdate", ""));
							trailingToDate.setText(preferences.getString("SnapShotTrailingReturntodate", ""));
						}
					}
				}
				@Override
				public void onNothingSelected( AdapterView<?> parent ) {
				}
			});
		}
		/*3.05 Monthly rolling return duration spinner, dates and chart*/
		{
			monthlyDurationSpinner = view.findViewById(ResourceIds.MonthlyRollingReturnDuration);
			monthlyFromDate = view.findViewById(ResourceIds.MonthlyRollingReturnfromdate);
			monthlyToDate = view.findViewById(ResourceIds.MonthlyRollingReturntodate);
			monthlyShow = view.findViewById(ResourceIds.MonthlyRollingReturnShow);
			monthlyShow.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
			//
			monthlyRollingChart = view.findViewById(ResourceIds.MonthlyRollingReturnChart);
			monthlyRollingChart.setDrawGridBackground(false);
			monthlyRollingChart.getDescription().setEnabled(false);
			// enable dragging, disable scaling
			monthlyRollingChart.setTouchEnabled(true);
			monthlyRollingChart.setDragEnabled(true);
			monthlyRollingChart.setScaleEnabled(false);
			monthlyRollingChart.setPinchZoom(false);
			monthlyRollingChart.getAxisRight().setEnabled(false);
			//
			monthlyRollingChart.getLegend().setEnabled(false);
			monthlyRollingChart.setDrawBarShadow(false);
			monthlyRollingChart.setDrawValueAboveBar(true);
			//
			rollingDurations.clear();
			rollingDurations.addAll(Arrays.asList(getActivity().getResources().getStringArray(AttrRes.MonthlyRollingReturnDuration)));
			//
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), LayoutIds.spinner_item, rollingDurations);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			monthlyDurationSpinner.setAdapter(dataAdapter);
			//
			calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, 2000);
			calendar.set(Calendar.DATE, 11);
			calendar.set(Calendar.MONTH, 8);
			fromDateObject = calendar.getTime();
			dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			monthlyFromDate.setText(dateFormat.format(fromDateObject));
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			monthlyFromDateValue = dateFormat.format(fromDateObject);
			//
			todayCalendar = Calendar.getInstance();
			toDateObject = todayCalendar.getTime();
			dateFormatTo = new SimpleDateFormat("dd/MM/yyyy");
			monthlyToDate.setText(dateFormatTo.format(toDateObject));
			dateFormatTo = new SimpleDateFormat("yyyy-MM-dd");
			monthlyToDateValue = dateFormatTo.format(toDateObject);
			//
			monthlyFromDate.setOnClickListener(this);
			monthlyToDate.setOnClickListener(this);
			monthlyShow.setOnClickListener(this);
			//
			monthlyDurationSpinner.setSelection(3);
			monthlyDurationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				// An item of the form "N Months" becomes "N". An item without that suffix is sent
				// to the task unchanged.
				@Override
				public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
					// On selecting a spinner item
					rollingMonths = rollingDurations.get(position).replace(" Months", "");
				}
				@Override
				public void onNothingSelected( AdapterView<?> parent ) {
				}
			});
		}
		/*3.06 Find Best/worst rolling return recycler view*/
		{
			bestWorstRollingList = view.findViewById(ResourceIds.BestWorstRollingReturnView);
			bestWorstRollingList.setLayoutManager(new LinearLayoutManager(getActivity()));
			bestWorstRollingList.setNestedScrollingEnabled(false);
			// The list is static, so it is emptied here to keep rows from an earlier fund off the
			// screen.
			bestWorstRollingData.clear();
		}
		/*3.07 Find trailing returns recycler view*/
		{
			TrailingReturnsLayout = view.findViewById(ResourceIds.TrailingReturnsLayout);
			trailingReturnFundName = view.findViewById(ResourceIds.TrailingReturnFundName);
			trailingReturnsList = view.findViewById(ResourceIds.TrailingReturnsList);
			// Horizontal lists: each summary scrolls sideways, column by column.
			trailingReturnsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false));
			trailingReturnsList.setNestedScrollingEnabled(false);
		}
		/*3.08 Find monthly returns recycler view*/
		{
			MonthlyReturnsLayout = view.findViewById(ResourceIds.MonthlyReturnsLayout);
			monthlyReturnYear2View = view.findViewById(ResourceIds.MonthlyReturnYear2View);
			monthlyReturnYear3View = view.findViewById(ResourceIds.MonthlyReturnYear3View);
			monthlyReturnYear4View = view.findViewById(ResourceIds.MonthlyReturnYear4View);
			monthlyReturnYear5View = view.findViewById(ResourceIds.MonthlyReturnYear5View);
			monthlyReturnYear6View = view.findViewById(ResourceIds.MonthlyReturnYear6View);
			monthlyReturnYear1 = view.findViewById(ResourceIds.MonthlyReturnYear1);
			monthlyReturnYear2 = view.findViewById(ResourceIds.MonthlyReturnYear2);
			monthlyReturnYear3 = view.findViewById(ResourceIds.MonthlyReturnYear3);
			monthlyReturnYear4 = view.findViewById(ResourceIds.MonthlyReturnYear4);
			monthlyReturnYear5 = view.findViewById(ResourceIds.MonthlyReturnYear5);
			monthlyReturnYear6 = view.findViewById(ResourceIds.MonthlyReturnYear6);
			//
			monthlyReturnsList = view.findViewById(ResourceIds.MonthlyReturnsList);
			monthlyReturnsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false));
			monthlyReturnsList.setNestedScrollingEnabled(false);
			//
			calendar = Calendar.getInstance();
			calendar.add(Calendar.MONTH, -3);
			calendar.add(Calendar.YEAR, 0);
			fromDateObject = calendar.getTime();
			dateFormat = new SimpleDateFormat("yyyy");
			monthlyReturnYear1.setText(dateFormat.format(fromDateObject));
			//
			calendar = Calendar.getInstance();
			calendar.add(Calendar.YEAR, -1);
			fromDateObject = calendar.getTime();
			dateFormat = new SimpleDateFormat("yyyy");
			monthlyReturnYear2.setText(dateFormat.format(fromDateObject));
			//
			calendar = Calendar.getInstance();
			calendar.add(Calendar.YEAR, -2);
			fromDateObject = calendar.getTime();
			dateFormat = new SimpleDateFormat("yyyy");
			monthlyReturnYear3.setText(dateFormat.format(fromDateObject));
			//
			calendar = Calendar.getInstance();
			calendar.add(Calendar.YEAR, -3);
			fromDateObject = calendar.getTime();
			dateFormat = new SimpleDateFormat("yyyy");
			monthlyReturnYear4.setText(dateFormat.format(fromDateObject));
			//
			calendar = Calendar.getInstance();
			calendar.add(Calendar.YEAR, -4);
			fromDateObject = calendar.getTime();
			dateFormat = new SimpleDateFormat("yyyy");
			monthlyReturnYear5.setText(dateFormat.format(fromDateObject));
			//
			calendar = Calendar.getInstance();
			calendar.add(Calendar.YEAR, -5);
			fromDateObject = calendar.getTime();
			dateFormat = new SimpleDateFormat("yyyy");
			monthlyReturnYear6.setText(dateFormat.format(fromDateObject));
		}
		/*3.09 Find risk measures recycler view*/
		{
			RiskMeasuresLayout = view.findViewById(ResourceIds.RiskMeasuresLayout);
			riskMeasuresList = view.findViewById(ResourceIds.RiskMeasuresList);
			riskMeasuresList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false));
			riskMeasuresList.setNestedScrollingEnabled(false);
		}
		/*3.10 Find relative risk measures recycler view*/
		{
			RelativeRiskMeasuresLayout = view.findViewById(ResourceIds.RelativeRiskMeasuresLayout);
			relativeRiskMeasuresList = view.findViewById(ResourceIds.RelativeRiskMeasuresList);
			relativeRiskMeasuresList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false));
			relativeRiskMeasuresList.setNestedScrollingEnabled(false);
		}
		/*3.11 Find asset allocation chart*/
		{
			assetAllocationChart = view.findViewById(ResourceIds.AssetAllocationChart);
			// Percent mode draws and labels every slice as its share of the total rather than its
			// raw value.
			assetAllocationChart.setUsePercentValues(true);
			assetAllocationChart.getDescription().setEnabled(false);
			// These offsets are replaced by the later setExtraOffsets(20f, 0f, 20f, 0f) call,
			// which is the one the chart keeps.
			assetAllocationChart.setExtraOffsets(5f, 10f, 5f, 5f);
			//
			assetAllocationChart.setDragDecelerationFrictionCoef(0.95f);
			//
			assetAllocationChart.setExtraOffsets(20f, 0f, 20f, 0f);
			//
			assetAllocationChart.setDrawHoleEnabled(true);
			assetAllocationChart.setHoleColor(Color.WHITE);
			assetAllocationChart.setEntryLabelColor(Color.BLACK);
			//
			assetAllocationChart.setTransparentCircleColor(Color.WHITE);
			assetAllocationChart.setTransparentCircleAlpha(110);
			//
			assetAllocationChart.setHoleRadius(58f);
			assetAllocationChart.setTransparentCircleRadius(61f);
			//
			assetAllocationChart.setDrawCenterText(true);
			//
			assetAllocationChart.setRotationAngle(0);
			// enable rotation of the chart by touch
			assetAllocationChart.setRotationEnabled(true);
			//
			assetAllocationChart.setHighlightPerTapEnabled(true);
			// This false overrides the earlier true, so no center text is drawn in the hole.
			assetAllocationChart.setDrawCenterText(false);
			//
			Legend l = assetAllocationChart.getLegend();
			l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
			l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
			l.setOrientation(Legend.LegendOrientation.VERTICAL);
			l.setDrawInside(false);
			// The legend is disabled, so its placement settings above have no visible effect while
			// it stays off.
			l.setEnabled(false);
		}
		/*3.12 Find portfolio summary views*/
		{
			noOfStocks = view.findViewById(ResourceIds.NoOfStocks);
			top10Holdings = view.findViewById(ResourceIds.Top10Holdings);
			earningsYield = view.findViewById(ResourceIds.EarningsYield);
			bookValueYield = view.findViewById(ResourceIds.BookValueYield);
			revenueYield = view.findViewById(ResourceIds.RevenueYield);
			//
			marketCapCard = view.findViewById(ResourceIds.MarketCapitalization);
			giantCap = view.findViewById(ResourceIds.GiantCap);
			largeCap = view.findViewById(ResourceIds.LargeCap);
			midCap = view.findViewById(ResourceIds.MidCap);
			smallCap = view.findViewById(ResourceIds.SmallCap);
			microCap = view.findViewById(ResourceIds.MicroCap);
			// Equity style box
			equityStyleBox = view.findViewById(ResourceIds.EquityStyleBox);
			equityStyleBoxTitle = view.findViewById(ResourceIds.EquityStyleBoxTtile);
			equityStyleBoxImage = view.findViewById(ResourceIds.EquityStyleBoxLayoutImage);
		}
		/*3.13 Find sector weightage views*/
		{
			sectorWeightageCard = view.findViewById(ResourceIds.SectorWeightage);
			//
			sectorWeightageList = view.findViewById(ResourceIds.SectorWeightageView);
			sectorWeightageList.setLayoutManager(new LinearLayoutManager(getActivity()));
			sectorWeightageList.setNestedScrollingEnabled(false);
			//
			sectorWeightageChart = view.findViewById(ResourceIds.SectorWeightageChart);
		}
		/*3.14 Find detailed holding graph recycler view and set holding graph bar and holding sectorwise pie*/
		{
			detailedHoldingList = view.findViewById(ResourceIds.DetailedHolding);
			detailedHoldingList.setLayoutManager(new LinearLayoutManager(getActivity()));
			detailedHoldingList.setNestedScrollingEnabled(false);
			detailedHoldingGraph = view.findViewById(ResourceIds.DetailedHoldingGraphChart);
			detailedHoldingGraph.setDrawGridBackground(false);
			detailedHoldingGraph.getDescription().setEnabled(false);
			//
			detailedHoldingGraph.setTouchEnabled(true);
			detailedHoldingGraph.setDragEnabled(true);
			detailedHoldingGraph.setScaleEnabled(false);
			detailedHoldingGraph.setPinchZoom(false);
			//
			detailedHoldingGraph.getAxisRight().setEnabled(false);
			detailedHoldingGraph.getLegend().setEnabled(false);
			detailedHoldingGraph.setDrawBarShadow(false);
			detailedHoldingGraph.setDrawValueAboveBar(true);
			//
			detailedHoldingPie = view.findViewById(ResourceIds.DetailedHoldingSectorwiseGraphChart);
			detailedHoldingPie.setUsePercentValues(true);
			detailedHoldingPie.getDescription().setEnabled(false);
			//
			detailedHoldingPie.setExtraOffsets(5f, 10f, 5f, 5f);
			detailedHoldingPie.setDragDecelerationFrictionCoef(0.95f);
			//
			detailedHoldingPie.setExtraOffsets(20f, 0f, 20f, 0f);
			detailedHoldingPie.setDrawHoleEnabled(true);
			detailedHoldingPie.setHoleColor(Color.WHITE);
			detailedHoldingPie.setEntryLabelColor(Color.BLACK);
			detailedHoldingPie.setTransparentCircleColor(Color.WHITE);
			detailedHoldingPie.setTransparentCircleAlpha(110);
			detailedHoldingPie.setHoleRadius(58f);
			detailedHoldingPie.setTransparentCircleRadius(61f);
			//
			detailedHoldingPie.setDrawCenterText(true);
			detailedHoldingPie.setRotationAngle(0);
			//
			detailedHoldingPie.setRotationEnabled(true);
			detailedHoldingPie.setHighlightPerTapEnabled(true);
			detailedHoldingPie.setDrawCenterText(false);
			// This pie gets its entry animation here, 1.4 seconds on y, while the other charts are
			// animated in their setup methods.
			detailedHoldingPie.animateY(1400, Easing.EasingOption.EaseInOutQuad);
			//
			Legend l = detailedHoldingPie.getLegend();
			l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
			l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
			l.setOrientation(Legend.LegendOrientation.VERTICAL);
			l.setDrawInside(false);
			l.setEnabled(false);
		}
		/*3.15 Find portfolio statistics views*/
		{
			priceProspectiveEarnings = view.findViewById(ResourceIds.PriceProspectiveEarnings);
			priceBook = view.findViewById(ResourceIds.PriceBook);
			priceSales = view.findViewById(ResourceIds.PriceSales);
			priceCashFlow = view.findViewById(ResourceIds.PriceCashFlow);
			dividendYield = view.findViewById(ResourceIds.DividendYield);
			longTermEarnings = view.findViewById(ResourceIds.LongTermEarnings);
			historicalEarnings = view.findViewById(ResourceIds.HistoricalEarnings);
			salesGrowth = view.findViewById(ResourceIds.SalesGrowth);
			cashFlowGrowth = view.findViewById(ResourceIds.CashFlowGrowth);
			bookValueGrowth = view.findViewById(ResourceIds.BookValueGrowth);
			debtToCapital = view.findViewById(ResourceIds.DebtToCapital);
			returnOnAsset = view.findViewById(ResourceIds.ReturnOfAsset);
			returnOnEquity = view.findViewById(ResourceIds.ReturnOnEquity);
			netMargin = view.findViewById(ResourceIds.NetMargin);
			turnoverRatio = view.findViewById(ResourceIds.TurnoverRatio);
		}
		/*3.16 Load the factsheet pdf in a web view*/
		{
			// Loads the factsheet for the fund id stored under MSTARID through an embedded
			// document viewer page. JavaScript is enabled for that viewer.
			webView = view.findViewById(ResourceIds.web);
			webView.setWebViewClient(new WebViewClient());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.setWebChromeClient(new WebChromeClient());
			webView.loadUrl("https://docs.google.com/gview?embedded=true&url=https://lt.morningstar.com/CLIENT_ID/snapshotpdf/default.aspx?id=" + preferences.getString("MSTARID", ""));
			System.err.println("https://docs.google.com/gview?embedded=true&url=https://lt.morningstar.com/CLIENT_ID/snapshotpdf/default.aspx?id=" + preferences.getString("MSTARID", ""));
			// Replaces the client set above. Every link is loaded back into this same WebView, so
			// navigation stays inside the factsheet tab.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading( WebView view, String url ) {
					view.loadUrl(url);
					return false;
				}
			});
		}
		/*3.17: Section title backgrounds*/
		{
			// Every section title gets the same primary background, built fresh for each view.
			equityStyleBoxTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
			//
			fundManagersTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
			investmentStrategyTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
			dividendHistoryTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
			trailingReturnTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
			monthlyRollingReturnTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
			bestWorstRollingReturnTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
			trailingReturnsTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
			monthlyReturnsTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
			riskMeasuresTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
			relativeRiskMeasuresTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
			assetAllocationTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
			portfolioSummaryTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
			marketCapitalizationTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
			sectorWeightageTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
			detailedHoldingTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
			detailedHoldingGraphTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
			detailedHoldingSectorwiseTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
		}
		/* Block 4: show the data stored today for the same fund, otherwise download it again */
		Date currentTime = Calendar.getInstance().getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The cached path needs the stored previous fund id to equal the current one, and
		// MSTARIDDate to equal today in yyyy-MM-dd.
		if (preferences.getString("PrevMSTARID", "").equals(preferences.getString("MSTARID", ""))) {
			if ((preferences.getString("MSTARIDDate", "").equals(dateFormat.format(currentTime)))) {
				setView();
			} else {
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					SharedPreferences.Editor editor = preferences.edit();
					// Same fund but older data: all four section flags are set to true, so setView
					// and the tab clicks treat every section as not yet loaded. The access-code
					// task then starts behind a progress dialog that cannot be cancelled.
					editor.putBoolean("Perfomance", true);
					editor.putBoolean("RiskMeasures", true);
					editor.putBoolean("Potrtfolio", true);
					editor.putBoolean("Potrtfolio_Statistics", true);
					editor.apply();
					progressDialog = new ProgressDialog(getActivity(), StyleIds.MyTheme);
					// Keeps the screen on while the dialog is up.
					progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					progressDialog.setCancelable(false);
					progressDialog.show();
					new AccessCodeTask(getActivity()).execute();
				} else {
					// Without a network nothing is loaded; the user only sees the alert.
					noInternetMessage = getResources().getString(StringResources.no_internet_connection);
					showErrorDialog(noInternetMessage);
				}
			}
		} else {
			// New fund: same as above, and the current trailing date texts are also saved under
			// the keys the spinner restore and setView read.
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("Perfomance", true);
				editor.putBoolean("RiskMeasures", true);
				editor.putBoolean("Potrtfolio", true);
				editor.putBoolean("Potrtfolio_Statistics", true);
				editor.putString("SnapShotTrailingReturnfromdate", trailingFromDate.getText().toString());
				editor.putString("SnapShotTrailingReturntodate", trailingToDate.getText().toString());
				editor.apply();
				progressDialog = new ProgressDialog(getActivity(), StyleIds.MyTheme);
				progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				progressDialog.setCancelable(false);
				progressDialog.show();
				new AccessCodeTask(getActivity()).execute();
			} else {
				noInternetMessage = getResources().getString(StringResources.no_internet_connection);
				showErrorDialog(noInternetMessage);
			}
		}
		/* Block 5: Menu/id headers (TABs)-->information view is default, so hide the other tabs */
		performanceTab.setVisibility(View.GONE);
		riskMeasuresTab.setVisibility(View.GONE);
		portfolioTab.setVisibility(View.GONE);
		portfolioStatisticsTab.setVisibility(View.GONE);
		return view;
	}

	// Block 10: Data loading
@SuppressLint({"SimpleDateFormat", "SetTextI18n"})
private void setView() {
	// Fills every loaded section from FundDatabaseHelper. The information section is always read;
	// performance, risk, portfolio and statistics are read only when their preference flag is
	// false. Any exception anywhere in the method, from a short list, an unparsable number or the
	// database, lands in the catch, which forgets the cache and downloads again.
	FundDatabaseHelper db = null;
	try {
		db = new FundDatabaseHelper(getActivity());
		db.onCreate(db.getWritableDatabase());
		// 1---1---1 Fund manager header
		matchFound = false;
		fundManagerGroups.clear();
		fundManagerRows.clear();
		fundManagerEntries.clear();
		fundInfo.clear();
		fundManagerList.clear();
		fundManagers.clear();
		// 1---1---2 AMC code and stored fund information
		amcCodeParts = db.getAmcCodeText().split(",");
		fundManagerEntries = db.getAmcCodeTypes();
		fundInfo = db.getSnapShotInformation();
		fundManagerList = db.getFundManagers();
		if (amcCodeParts[0].equalsIgnoreCase("101")) {
			logo.setImageResource(DrawableResIds.amclogo_101);
		} else if (amcCodeParts[0].equalsIgnoreCase("102")) {
			logo.setImageResource(DrawableResIds.amclogo_102);
		} else if (amcCodeParts[0].equalsIgnoreCase("103")) {
			logo.setImageResource(DrawableResIds.amclogo_103);
		} else if (amcCodeParts[0].equalsIgnoreCase("104")) {
			logo.setImageResource(DrawableResIds.amclogo_104);
		} else if (amcCodeParts[0].equalsIgnoreCase("105")) {
			logo.setImageResource(DrawableResIds.amclogo_105);
		} else if (amcCodeParts[0].equalsIgnoreCase("107")) {
			logo.setImageResource(DrawableResIds.amclogo_107);
		} else if (amcCodeParts[0].equalsIgnoreCase("108")) {
			logo.setImageResource(DrawableResIds.amclogo_108);
		} else if (amcCodeParts[0].equalsIgnoreCase("113")) {
			logo.setImageResource(DrawableResIds.amclogo_113);
		} else if (amcCodeParts[0].equalsIgnoreCase("116")) {
			logo.setImageResource(DrawableResIds.amclogo_116);
		} else if (amcCodeParts[0].equalsIgnoreCase("117")) {
			logo.setImageResource(DrawableResIds.amclogo_117);
		} else if (amcCodeParts[0].equalsIgnoreCase("118")) {
			logo.setImageResource(DrawableResIds.amclogo_118);
		} else if (amcCodeParts[0].equalsIgnoreCase("120")) {
			logo.setImageResource(DrawableResIds.amclogo_120);
		} else if (amcCodeParts[0].equalsIgnoreCase("122")) {
			logo.setImageResource(DrawableResIds.amclogo_122);
		} else if (amcCodeParts[0].equalsIgnoreCase("123")) {
			logo.setImageResource(DrawableResIds.amclogo_123);
		} else if (amcCodeParts[0].equalsIgnoreCase("125")) {
			logo.setImageResource(DrawableResIds.amclogo_125);
		} else if (amcCodeParts[0].equalsIgnoreCase("127")) {
			logo.setImageResource(DrawableResIds.amclogo_127);
		} else if (amcCodeParts[0].equalsIgnoreCase("128")) {
			logo.setImageResource(DrawableResIds.amclogo_128);
		} else if (amcCodeParts[0].equalsIgnoreCase("129")) {
			logo.setImageResource(DrawableResIds.amclogo_129);
		} else if (amcCodeParts[0].equalsIgnoreCase("130")) {
			logo.setImageResource(DrawableResIds.amclogo_130);
		} else if (amcCodeParts[0].equalsIgnoreCase("135")) {
			logo.setImageResource(DrawableResIds.amclogo_135);
		} else if (amcCodeParts[0].equalsIgnoreCase("b")) {
			logo.setImageResource(DrawableResIds.amclogo_b);
		} else if (amcCodeParts[0].equalsIgnoreCase("blank")) {
			logo.setImageResource(DrawableResIds.amclogo_blank);
		} else if (amcCodeParts[0].equalsIgnoreCase("d")) {
			logo.setImageResource(DrawableResIds.amclogo_d);
		} else if (amcCodeParts[0].equalsIgnoreCase("f")) {
			logo.setImageResource(DrawableResIds.amclogo_f);
		} else if (amcCodeParts[0].equalsIgnoreCase("fti")) {
			logo.setImageResource(DrawableResIds.amclogo_fti);
		} else if (amcCodeParts[0].equalsIgnoreCase("g")) {
			logo.setImageResource(DrawableResIds.amclogo_g);
		} else if (amcCodeParts[0].equalsIgnoreCase("h")) {
			logo.setImageResource(DrawableResIds.amclogo_h);
		} else if (amcCodeParts[0].equalsIgnoreCase("if")) {
			logo.setImageResource(DrawableResIds.amclogo_if);
		} else if (amcCodeParts[0].equalsIgnoreCase("k")) {
			logo.setImageResource(DrawableResIds.amclogo_k);
		} else if (amcCodeParts[0].equalsIgnoreCase("l")) {
			logo.setImageResource(DrawableResIds.amclogo_l);
		} else if (amcCodeParts[0].equalsIgnoreCase("mm")) {
			logo.setImageResource(DrawableResIds.amclogo_mm);
		} else if (amcCodeParts[0].equalsIgnoreCase("o")) {
			logo.setImageResource(DrawableResIds.amclogo_o);
		} else if (amcCodeParts[0].equalsIgnoreCase("p")) {
			logo.setImageResource(DrawableResIds.amclogo_p);
		} else if (amcCodeParts[0].equalsIgnoreCase("pp")) {
			logo.setImageResource(DrawableResIds.amclogo_pp);
		} else if (amcCodeParts[0].equalsIgnoreCase("rmf")) {
			logo.setImageResource(DrawableResIds.amclogo_rmf);
		} else if (amcCodeParts[0].equalsIgnoreCase("sh")) {
			logo.setImageResource(DrawableResIds.amclogo_sh);
		} else if (amcCodeParts[0].equalsIgnoreCase("t")) {
			logo.setImageResource(DrawableResIds.amclogo_t);
		} else if (amcCodeParts[0].equalsIgnoreCase("uk")) {
			logo.setImageResource(DrawableResIds.amclogo_uk);
		} else if (amcCodeParts[0].equalsIgnoreCase("m")) {
			logo.setImageResource(DrawableResIds.amclogo_m);
		}
		for (int i = 0; i < fundManagerEntries.size(); i++) {
			FundManager entry = fundManagerEntries.get(i);
			if (fundManagerGroups.size() > 0) {
				for (int j = 0; j < fundManagerGroups.size(); j++) {
					if (fundManagerGroups.get(j).getSubType().equalsIgnoreCase(entry.getSubType())) {
						matchFound = false;
						break;
					}
				}
			}
			if (matchFound) {
				FundResponse response = new FundResponse();
				response.setSubType(entry.getSubType());
				response.setFunds(fundManagerRows);
				fundManagerGroups.add(response);
			}
		}
		// Grand Total and Exited Stocks are appended after any subtype groups, in that order.
		FundResponse item1 = new FundResponse();
		item1.setSubType("Grand Total");
		item1.setFunds(fundManagerRows);
		fundManagerGroups.add(item1);
		FundResponse item2 = new FundResponse();
		item2.setSubType("Exited Stocks");
		item2.setFunds(fundManagerRows);
		fundManagerGroups.add(item2);
		
		// fundInfo is read at fixed positions 1 to 9 and 11 to 15, so it must hold at least 16
		// entries. Positions 4 and 12 must parse as int and 7 as double, or the catch takes over.
		legalName.setText(fundInfo.get(1));
		launchDateStr = fundInfo.get(2);
		categoryText = fundInfo.get(3);
		morningStarRating = Integer.parseInt(fundInfo.get(4));
		morrningStarRating = fundInfo.get(5);
		expenseRatioText = fundInfo.get(6);
		aum = Double.parseDouble(fundInfo.get(7));
		returnOverallRating = fundInfo.get(8);
		riskOverallRating = fundInfo.get(9);
		indexNameText = fundInfo.get(11);
		masterRatingValue = Integer.parseInt(fundInfo.get(12));
		investmentStyleText = fundInfo.get(13);
		investmentStrategyText = fundInfo.get(14);
		// Any text other than "true", in any case, counts as not subscribed and skips the dividend
		// block.
		analystSubscribed = fundInfo.get(15).equalsIgnoreCase("true");
		// 1---1---3 Show fund manager data and visibility of layout
		fundManagersAdapter = new SinceDateAdapter(fundManagerList);
		fundManagersList.setAdapter(fundManagersAdapter);
		// With no managers the card stays hidden, as onCreateView left it.
		if (fundManagerList.size() > 0) {
			fundManagersCard.setVisibility(View.VISIBLE);
		}
		
		// 1---2 Risk/return pager
		dotLayoutIds = new int[]{LayoutIds.fragment_mf_snap_shot_image, LayoutIds.fragment_mf_snap_shot_image};
		// updateDots needs dotLayoutIds, which is set just above.
		updateDots(0);
		// Both ratings must be non-empty for the card and pager to show; otherwise the card is
		// hidden and no adapter is set.
		if (riskOverallRating.length() > 0 && returnOverallRating.length() > 0) {
			riskReturnCard.setVisibility(View.VISIBLE);
			RiskPagerAdapter riskPagerAdapter = new RiskPagerAdapter();
			viewPager.setAdapter(riskPagerAdapter);
			viewPager.addOnPageChangeListener(pageChangeListener);
		} else {
			riskReturnCard.setVisibility(View.GONE);
		}
		// 1---3: Morningstar Analyst rating
		System.err.println("AnalystRating "+preferences.getString("AnalystRating", ""));
		// The subscription keys decide the rating views. "n" shows Not Subscribed, "y" with
		// AnalystRatingDate "n" shows Subscription is over, and anything else shows the stored
		// rating. The same three-way check repeats for the analyst image and the investment style.
		if (preferences.getString("AnalystRating", "").equalsIgnoreCase("n")) {
			morningStarRatingLayout.setVisibility(View.GONE);
			morningStarRatingText.setVisibility(View.VISIBLE);
			morningStarRatingText.setText("Not Subscribed");
		} else if (preferences.getString("AnalystRating", "").equalsIgnoreCase("y") && preferences.getString("AnalystRatingDate", "").equalsIgnoreCase("n")) {
			morningStarRatingLayout.setVisibility(View.GONE);
			morningStarRatingText.setVisibility(View.VISIBLE);
			morningStarRatingText.setText("Subscription is over");
		} else {
			// One star view per rating point: a rating of 3 makes stars 1 to 3 visible, and
			// anything above 5 shows all five.
			if (morningStarRating > 0) {
				if (morningStarRating >= 1) {
					morningStarRatingLayout.setVisibility(View.VISIBLE);
					MorningStarRating1.setVisibility(View.VISIBLE);
				}
				if (morningStarRating >= 2) {
					MorningStarRating2.setVisibility(View.VISIBLE);
				}
				if (morningStarRating >= 3) {
					MorningStarRating3.setVisibility(View.VISIBLE);
				}
				if (morningStarRating >= 4) {
					MorningStarRating4.setVisibility(View.VISIBLE);
				}
				if (morningStarRating >= 5) {
					MorningStarRating5.setVisibility(View.VISIBLE);
				}
			} else {
				morningStarRatingLayout.setVisibility(View.GONE);
				morningStarRatingText.setVisibility(View.GONE);
				morningStarRatingText.setText("-");
			}
		}
		if (preferences.getString("AnalystRating", "").equalsIgnoreCase("n")) {
			morningStarAnalystImage.setVisibility(View.GONE);
			morningStarAnalystText.setVisibility(View.VISIBLE);
			morningStarAnalystText.setText("Not Subscribed");
		} else if (preferences.getString("AnalystRating", "").equalsIgnoreCase("y") && preferences.getString("AnalystRatingDate", "").equalsIgnoreCase("n")) {
			morningStarAnalystImage.setVisibility(View.GONE);
			morningStarAnalystText.setVisibility(View.VISIBLE);
			morningStarAnalystText.setText("Subscription is over");
		} else {
			// Silver, Gold and Bronze pick an image, matched without case. Any other text hides
			// the image and shows a dash instead.
			if (morrningStarRating.equalsIgnoreCase("Silver")) {
				morningStarAnalystImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_silver));
			} else if (morrningStarRating.equalsIgnoreCase("Gold")) {
				morningStarAnalystImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_gold));
			} else if (morrningStarRating.equalsIgnoreCase("Bronze")) {
				morningStarAnalystImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_bronze));
			} else {
				morningStarAnalystImage.setVisibility(View.GONE);
				morningStarAnalystText.setVisibility(View.VISIBLE);
				morningStarAnalystText.setText("-");
			}
		}
		// 1---4 Parsing launch date, category etc
		SimpleDateFormat dateFormat;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// launchDateStr is stored as yyyy-MM-dd. If parsing fails, date stays null and the
			// format call below throws, so the outer catch handles it.
			date = dateFormat.parse(launchDateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		// Shown as dd/MM/yyyy, the form that spinner position 9 splits back into day, month and
		// year.
		launchDate.setText("" + dateFormat.format(date));
		netExpenseRatio.setText(expenseRatioText);
		aumView.setText(ViewUtils.formatCurrency(aum));
		category.setText(categoryText);
		// 1---5 Investment style
		if (preferences.getString("AnalystRating", "").equalsIgnoreCase("n")) {
			investmentStyleLayout.setVisibility(View.GONE);
			investmentStyleTextView.setVisibility(View.VISIBLE);
			investmentStyleTextView.setText("Not Subscribed");
		} else if (preferences.getString("AnalystRating", "").equalsIgnoreCase("y") && preferences.getString("AnalystRatingDate", "").equalsIgnoreCase("n")) {
			investmentStyleLayout.setVisibility(View.GONE);
			investmentStyleTextView.setVisibility(View.VISIBLE);
			investmentStyleTextView.setText("Subscription is over");
		} else {
			// Values 1 to 9 pick one of nine style images. Any other value leaves the current
			// image but still sets the style text.
			if (masterRatingValue == 1) {
				investmentStyleImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_1));
			} else if (masterRatingValue == 2) {
				investmentStyleImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_2));
			} else if (masterRatingValue == 3) {
				investmentStyleImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_3));
			} else if (masterRatingValue == 4) {
				investmentStyleImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_4));
			} else if (masterRatingValue == 5) {
				investmentStyleImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_5));
			} else if (masterRatingValue == 6) {
				investmentStyleImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_6));
			} else if (masterRatingValue == 7) {
				investmentStyleImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_7));
			} else if (masterRatingValue == 8) {
				investmentStyleImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_8));
			} else if (masterRatingValue == 9) {
				investmentStyleImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_9));
			}
			investmentStyle.setText(investmentStyleText);
		}
		// 1---6: Index name
		indexName.setText(indexNameText);
		// 1---7: Investment strategy
		investmentStrategy.setText(investmentStrategyText);
		// 1---8: Dividend history
		if (analystSubscribed) {
			// Dividends are read only for subscribed funds. fundManagers is the static list that
			// is also handed to DividendHistoryAdapter below.
			fundManagers = db.getDividends();
			if (fundManagers.size() > 0) {
				dividendHistoryCard.setVisibility(View.VISIBLE);
				// The last dividend row carries its date in getDate as yyyy-MM-dd. Splitting
				// on "-" gives year, month and day, and the month is lowered by one for Calendar.
				// That date becomes the dividend from date and today becomes the to date.
				fromDateValue = fundManagers.get(fundManagers.size() - 1).getDate();
				String[] fundManagersDate = fromDateValue.split("-");
				Calendar dividendCalendar = Calendar.getInstance();
				dividendCalendar.set(Calendar.YEAR, Integer.parseInt(fundManagersDate[0]));
				dividendCalendar.set(Calendar.MONTH, Integer.parseInt(fundManagersDate[1]) - 1);
				dividendCalendar.set(Calendar.DATE, Integer.parseInt(fundManagersDate[2]));
				Date dividendFromDate = dividendCalendar.getTime();
				this.dateFormat = new SimpleDateFormat("dd/MM/yyyy");
				fromDate.setText(this.dateFormat.format(dividendFromDate));
				this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				fromDateValue = this.dateFormat.format(dividendFromDate);
				// toDate
				todayCalendar = Calendar.getInstance();
				toDateObject = todayCalendar.getTime();
				SimpleDateFormat toDateFormat = new SimpleDateFormat("dd/MM/yyyy");
				toDate.setText(toDateFormat.format(toDateObject));
				toDateValue = new SimpleDateFormat("yyyy-MM-dd").format(toDateObject);
				//
				dividendHistoryAdapter = new DividendHistoryAdapter(fundManagers);
				dividendHistoryList.setAdapter(dividendHistoryAdapter);
			}
			// Saved Show-button texts, when present, replace the displayed dates. Only the text
			// changes; fromDateValue and toDateValue keep the values set above.
			fromDate.setText(preferences.getString("SnapShotFromdate", fromDate.getText().toString()));
			toDate.setText(preferences.getString("SnapShotTodate", toDate.getText().toString()));
		}

			/* Block 6 Snapshot->Menu/id headers (TABs): performance view -->(1)-->Trailing return chart
   and(2)Monthly rolling return chart and(3)Best worst rolling return  and(4)Trailing return summary
   and(5)Trailing monthly return summary    */

			/*6.01 sections already downloaded are shown from the database*/
		if (!preferences.getBoolean("Perfomance", true)) {
			/*6.01.01 for trailing return */
			rollingPerformanceData.clear();
			// A missing flag reads as true. A section is shown from the database only after a
			// download has cleared its flag to false.
			rollingPerformanceData = db.getTrailingReturns();
			setupTrailingReturnChart();
			/*6.01.02 Monthly rolling return charts*/
			monthlyPerformanceData.clear();
			this.monthlyPerformanceData = db.getRollingReturns();
			// a negative value lets the left axis go below zero
			for (int i = 0; i < monthlyPerformanceData.size(); i++) {
				// The scan stops at the first negative value. With values 2.1, -0.4 and 3.0, the
				// flag is set at index 1.
				if (Double.parseDouble(monthlyPerformanceData.get(i).getValue()) < 0 && !hasNegativeReturns) {
					hasNegativeReturns = true;
					break;
				}
			}
			// Called after the scan, so the axis minimum uses the final flag.
			setupMonthlyRollingChart();
			/*6.01.03 Best worst rolling data */
			bestWorstRollingData.clear();
			// The static list is replaced by a new one from the database; the clear above only
			// emptied the old list object.
			bestWorstRollingData = db.getBestWorstReturns();
			returnAdapter = new RollingReturnAdapter(bestWorstRollingData);
			bestWorstRollingList.setAdapter(returnAdapter);
			/*6.01.04 Trailing return summary*/
			trailingReturnsData.clear();
			trailingReturnsData = db.getTrailingReturnSummaries();
			trailingReturnFundName.setText(preferences.getString("TrailingReturnFundName", ""));
			trailingReturnsAdapter = new TrailingReturnsAdapter(trailingReturnsData);
			trailingReturnsList.setAdapter(trailingReturnsAdapter);
			/*6.01.05 Monthly return summary*/
			monthlyReturnsData.clear();
			// Number of year rows with data, 0 when the key was never stored.
			monthlyReturnYears = preferences.getInt("MFPerfomanceMonthlyReturnsYear", 0);
			this.monthlyReturnsData = db.getMonthlyReturns();
			MonthlyReturnsAdapter adapter = new MonthlyReturnsAdapter(monthlyReturnsData);
			monthlyReturnsList.setAdapter(adapter);
			// Years beyond the stored count are hidden together with their views: 3 hides years 4
			// to 6. A count of 6, 0 or any other value hides none.
			if (monthlyReturnYears == 1) {
				monthlyReturnYear2.setVisibility(View.GONE);
				monthlyReturnYear2View.setVisibility(View.GONE);
				monthlyReturnYear3.setVisibility(View.GONE);
				monthlyReturnYear3View.setVisibility(View.GONE);
				monthlyReturnYear4.setVisibility(View.GONE);
				monthlyReturnYear4View.setVisibility(View.GONE);
				monthlyReturnYear5.setVisibility(View.GONE);
				monthlyReturnYear5View.setVisibility(View.GONE);
				monthlyReturnYear6.setVisibility(View.GONE);
				monthlyReturnYear6View.setVisibility(View.GONE);
			} else if (monthlyReturnYears == 2) {
				monthlyReturnYear3.setVisibility(View.GONE);
				monthlyReturnYear3View.setVisibility(View.GONE);
				monthlyReturnYear4.setVisibility(View.GONE);
				monthlyReturnYear4View.setVisibility(View.GONE);
				monthlyReturnYear5.setVisibility(View.GONE);
				monthlyReturnYear5View.setVisibility(View.GONE);
				monthlyReturnYear6.setVisibility(View.GONE);
				monthlyReturnYear6View.setVisibility(View.GONE);
			} else if (monthlyReturnYears == 3) {
				monthlyReturnYear4.setVisibility(View.GONE);
				monthlyReturnYear4View.setVisibility(View.GONE);
				monthlyReturnYear5.setVisibility(View.GONE);
				monthlyReturnYear5View.setVisibility(View.GONE);
				monthlyReturnYear6.setVisibility(View.GONE);
				monthlyReturnYear6View.setVisibility(View.GONE);
			} else if (monthlyReturnYears == 4) {
				monthlyReturnYear5.setVisibility(View.GONE);
				monthlyReturnYear5View.setVisibility(View.GONE);
				monthlyReturnYear6.setVisibility(View.GONE);
				monthlyReturnYear6View.setVisibility(View.GONE);
			} else if (monthlyReturnYears == 5) {
				monthlyReturnYear6.setVisibility(View.GONE);
				monthlyReturnYear6View.setVisibility(View.GONE);
			}

			/*6.01.06 restore the saved dates */
			trailingFromDate.setText(preferences.getString("SnapShotTrailingReturnfromdate", ""));
			trailingToDate.setText(preferences.getString("SnapShotTrailingReturntodate", ""));
			monthlyFromDate.setText(preferences.getString("SnapShotMonthlyRollingReturnfromdate", monthlyFromDate.getText().toString()));
			monthlyToDate.setText(preferences.getString("SnapShotMonthlyRollingReturntodate", monthlyToDate.getText().toString()));
		}

			/* Block 7: Menu/id headers (TABs): Risk measures view-->(1) risk measures chart and (2) Relative risk measures chart */
		if (!preferences.getBoolean("RiskMeasures", true)) {
			/*7.01 risk measures chart*/
			riskMeasuresData.clear();
			relativeRiskData.clear();
			// Each risk list is replaced by a fresh one from the database and wrapped in a new
			// adapter, so the list views always show the latest read.
			this.riskMeasuresData = db.getRiskMeasures();
			this.relativeRiskData = db.getRelativeRiskRecords();
			riskMeasuresAdapter = new RiskMeasuresAdapter(riskMeasuresData);
			riskMeasuresList.setAdapter(riskMeasuresAdapter);
			relativeRiskMeasuresAdapter = new RelativeRiskMeasuresAdapter(relativeRiskData);
			relativeRiskMeasuresList.setAdapter(relativeRiskMeasuresAdapter);
		}

			/* Block 8: Menu/id headers (TABs): portfolio view-->(1) asset allocation chart and (2) portfolio summary
   chart and (3) sector weightage chart and (4) detailed holding */

		if (!preferences.getBoolean("Potrtfolio", true)) {
			/*8.01 option*/
			portfolioDate = preferences.getString("MCBRPPortfolioDate", "");
			/*8.02 asset allocation chart*/
			assetAllocationValues.clear();
			portfolioSummaryValues.clear();
			sectorWeightageData.clear();
			detailedHoldingGroups.clear();
			stockHoldings.clear();
			holdingRows.clear();
			groupRows.clear();
			detailedHoldingData.clear();
			detailedHoldingRows.clear();
			sectorHoldingRows.clear();
			// Every portfolio list is cleared, and most are then replaced by fresh lists from the
			// database.
			assetAllocationValues = db.getAssetAllocations();
			/*8.03 portfolio techincal */
			portfolioSummaryValues = db.getSectorDetails();
			/*8.04 sector weightage chart and chart setup*/
			sectorWeightageData = db.getSectorWeightages();
			/*08.05 For detailed holding*/
			detailedHoldingGroups.clear();
			// stockHoldings maps instrument types (getType) to group names (getSubType), and both
			// the grouping loop and the row lookup below use it.
			stockHoldings = db.getAmcCodeTypes();
			for (int i = 0; i < stockHoldings.size(); i++) {
				// One group per distinct subtype, compared without case, in first-seen order.
				matchFound = true;
				if (detailedHoldingGroups.size() > 0) {
					for (int j = 0; j < detailedHoldingGroups.size(); j++) {
						if (detailedHoldingGroups.get(j).getSubType().equalsIgnoreCase(stockHoldings.get(i).getSubType())) {
							matchFound = false;
							break;
						}
					}
				}
				if (matchFound) {
					FundResponse response = new FundResponse();
					response.setSubType(stockHoldings.get(i).getSubType());
					// setFunds gets the groupRows object held at this point. The loop below builds
					// a new FundResponse with its own list for each group, so these placeholder
					// lists are not the ones shown.
					response.setFunds(groupRows);
					detailedHoldingGroups.add(response);
				}
			}
			FundResponse item3 = new FundResponse();
			item3.setSubType("Grand Total");
			item3.setFunds(groupRows);
			detailedHoldingGroups.add(item3);
			FundResponse item4 = new FundResponse();
			item4.setSubType("Exited Stocks");
			item4.setFunds(groupRows);
			detailedHoldingGroups.add(item4);
			holdingRows = db.getDetailedHoldings();
			// Each group gets a new row list. Rows are added by reference from holdingRows, so one
			// row can sit in more than one group.
			for (int i = 0; i < detailedHoldingGroups.size(); i++) {
				groupRows = new ArrayList<>();
				FundResponse group = detailedHoldingGroups.get(i);
				// The Grand Total group takes only rows whose name is exactly "Grand Total",
				// case included.
				if (group.getSubType().equalsIgnoreCase("Grand Total")) {
					for (int j = 0; j < holdingRows.size(); j++) {
						if (holdingRows.get(j).getName().equals("Grand Total")) {
							groupRows.add(holdingRows.get(j));
						}
					}
				} else {
					for (int j = 0; j < holdingRows.size(); j++) {
						// type of the holding, looked up by its name
						String type = "";
						for (int k = 0; k < stockHoldings.size(); k++) {
							FundManager manager = stockHoldings.get(k);
							// The first exact name match gives the holding its type. A holding
							// with no match keeps the empty type and can join a group only through
							// a "Total …" name.
							if (manager.getType().equals(holdingRows.get(j).getInstrument())) {
								type = manager.getSubType();
								break;
							}
						}
						// A row joins a group when its type equals the group name or its name
						// is "Total " plus the group name, so a "Total Stock" row lands in Stock.
						if (    (group.getSubType().equalsIgnoreCase(type)) || holdingRows.get(j).getName().equalsIgnoreCase("Total " + group.getSubType())){
							// Single stocks stay in Stock only while the getNumberOfShares value is above
							// zero, and a value of exactly zero moves them to Exited Stocks. A
							// negative value puts the row in neither group. A value that is not a
							// number throws into the catch.
							if (group.getSubType().equalsIgnoreCase("Stock") &&   !holdingRows.get(j).getName().equalsIgnoreCase("Total Stock")) {
								if ( Double.parseDouble(holdingRows.get(j).getNumberOfShares())   >0) {
									groupRows.add(holdingRows.get(j));
								}
							} else {
								groupRows.add(holdingRows.get(j));
							}
						} else if ((group.getSubType().equalsIgnoreCase("Exited Stocks") && type.equalsIgnoreCase("Stock") && !holdingRows.get(j).getName().equalsIgnoreCase("Total Stock")) && ( Double.parseDouble(holdingRows.get(j).getNumberOfShares()) == 0)){
							// Exited Stocks takes single rows of Stock type, excluding the Total
							// Stock row, whose getNumberOfShares parses to exactly zero; "0" and
							// "0.0" both qualify.
							groupRows.add(holdingRows.get(j));
						}
					}
				}
				FundResponse response = new FundResponse();
				response.setSubType(group.getSubType());
				response.setFunds(groupRows);
				// Empty groups are dropped, so a fund with no zero-share stocks shows no Exited
				// Stocks group.
				if (groupRows.size() >0) {
					detailedHoldingData.add(response);
				}
			}
			/*8.06 Detailed holding graph*/

			/*8.06.01 Detailed holding graph holding value were stored in detailedHoldingRows,
			 and sectorHoldingRows*/
			detailedHoldingRows = db.getHoldingsForGraph();
			sectorHoldingRows = db.getHoldingsForPerGraph();
			/*8.07 setup chart for asset allocation chart*/
			setupAssetAllocationChart();
			/*8.08 portfolio summary*/
			noOfStocks.setText(portfolioSummaryValues.get(0));
			top10Holdings.setText("" + portfolioSummaryValues.get(1) + " %");
			earningsYield.setText(portfolioSummaryValues.get(2));
			bookValueYield.setText(portfolioSummaryValues.get(3));
			revenueYield.setText(portfolioSummaryValues.get(4));
			/*8.09 Hide the market capitalization card if it is blank*/
			if (portfolioSummaryValues.get(5).length() == 0 && portfolioSummaryValues.get(6).length() == 0 && portfolioSummaryValues.get(7).length() == 0 && portfolioSummaryValues.get(8).length() == 0 && portfolioSummaryValues.get(9).length() == 0) {
				marketCapCard.setVisibility(View.GONE);
			}
			giantCap.setText(portfolioSummaryValues.get(5));
			largeCap.setText(portfolioSummaryValues.get(6));
			midCap.setText(portfolioSummaryValues.get(7));
			smallCap.setText(portfolioSummaryValues.get(8));
			microCap.setText(portfolioSummaryValues.get(9));
			/*8.10 for equity style box image*/
			if (portfolioSummaryValues.get(10).equalsIgnoreCase("1")) {
				equityStyleBoxImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_b1));
			} else if (portfolioSummaryValues.get(10).equalsIgnoreCase("2")) {
				equityStyleBoxImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_b2));
			} else if (portfolioSummaryValues.get(10).equalsIgnoreCase("3")) {
				equityStyleBoxImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_b3));
			} else if (portfolioSummaryValues.get(10).equalsIgnoreCase("4")) {
				equityStyleBoxImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_b4));
			} else if (portfolioSummaryValues.get(10).equalsIgnoreCase("5")) {
				equityStyleBoxImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_b5));
			} else if (portfolioSummaryValues.get(10).equalsIgnoreCase("6")) {
				equityStyleBoxImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_b6));
			} else if (portfolioSummaryValues.get(10).equalsIgnoreCase("7")) {
				equityStyleBoxImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_b7));
			} else if (portfolioSummaryValues.get(10).equalsIgnoreCase("8")) {
				equityStyleBoxImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_b8));
			} else if (portfolioSummaryValues.get(10).equalsIgnoreCase("9")) {
				equityStyleBoxImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_b9));
			} else if (portfolioSummaryValues.get(11).equalsIgnoreCase("1")) {
				equityStyleBoxTitle.setText("Fixed-Income Style");
				equityStyleBoxImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_1fxbox));
			} else if (portfolioSummaryValues.get(11).equalsIgnoreCase("2")) {
				equityStyleBoxTitle.setText("Fixed-Income Style");
				equityStyleBoxImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_2fxbox));
			} else if (portfolioSummaryValues.get(11).equalsIgnoreCase("3")) {
				equityStyleBoxTitle.setText("Fixed-Income Style");
				equityStyleBoxImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_3fxbox));
			} else if (portfolioSummaryValues.get(11).equalsIgnoreCase("4")) {
				equityStyleBoxTitle.setText("Fixed-Income Style");
				equityStyleBoxImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_4fxbox));
			} else if (portfolioSummaryValues.get(11).equalsIgnoreCase("5")) {
				equityStyleBoxTitle.setText("Fixed-Income Style");
				equityStyleBoxImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_5fxbox));
			} else if (portfolioSummaryValues.get(11).equalsIgnoreCase("6")) {
				equityStyleBoxTitle.setText("Fixed-Income Style");
				equityStyleBoxImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_6fxbox));
			} else if (portfolioSummaryValues.get(11).equalsIgnoreCase("7")) {
				equityStyleBoxTitle.setText("Fixed-Income Style");
				equityStyleBoxImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_7fxbox));
			} else if (portfolioSummaryValues.get(11).equalsIgnoreCase("8")) {
				equityStyleBoxTitle.setText("Fixed-Income Style");
				equityStyleBoxImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_8fxbox));
			} else if (portfolioSummaryValues.get(11).equalsIgnoreCase("9")) {
				equityStyleBoxTitle.setText("Fixed-Income Style");
				equityStyleBoxImage.setImageDrawable(getActivity().getResources().getDrawable(DrawableResIds.master_image_9fxbox));
			} else {
				equityStyleBox.setVisibility(View.GONE);
			}
			/*8.11 sector weightage list and chart*/
			if (sectorWeightageData.size() == 0) {
				sectorWeightageCard.setVisibility(View.GONE);
			} else {
				// With sectors present, the list gets its adapter and the chart gets the same
				// touch and axis settings as the holdings bar chart before
				// setupSectorWeightageChart loads its bars.
				SectorAdapter sectorAdapter = new SectorAdapter(sectorWeightageData);
				sectorWeightageList.setAdapter(sectorAdapter);
				sectorWeightageChart.setDrawGridBackground(false);
				sectorWeightageChart.getDescription().setEnabled(false);
				sectorWeightageChart.setTouchEnabled(true);
				sectorWeightageChart.setDragEnabled(true);
				sectorWeightageChart.setScaleEnabled(false);
				sectorWeightageChart.setPinchZoom(false);
				sectorWeightageChart.getAxisRight().setEnabled(false);
				sectorWeightageChart.getLegend().setEnabled(false);
				sectorWeightageChart.setDrawBarShadow(false);
				sectorWeightageChart.setDrawValueAboveBar(true);
				setupSectorWeightageChart();
			}
			// The adapter gets only the non-empty groups built above, each with its own row list.
			HoldingDetailsAdapter holdingDetailsAdapter = new HoldingDetailsAdapter(getActivity() , detailedHoldingData);
			detailedHoldingList.setAdapter(holdingDetailsAdapter);
			// Both holdings charts read detailedHoldingRows and sectorHoldingRows, which were
			// loaded earlier in this block.
			setupDetailedHoldingChart();
			setupDetailedHoldingPie();
		}
			/* Block 9: Menu/id headers (TABs): Portfolio statistics view-->(1) Price return content */
		if (!preferences.getBoolean("Potrtfolio_Statistics", true)) {
			/*9.01 for price ratio*/
			ArrayList<String> returns = db.getStatisticsRecords();
			priceProspectiveEarnings.setText(returns.get(0));
			priceBook.setText(returns.get(1));
			priceSales.setText(returns.get(2));
			priceCashFlow.setText(returns.get(3));
			dividendYield.setText(returns.get(4));
			/*9.02 statstics*/
			longTermEarnings.setText(returns.get(5));
			historicalEarnings.setText(returns.get(6));
			salesGrowth.setText(returns.get(7));
			cashFlowGrowth.setText(returns.get(8));
			bookValueGrowth.setText(returns.get(9));
			/*9.03 finaicial ratio*/
			debtToCapital.setText(returns.get(10));
			returnOnAsset.setText(returns.get(11));
			returnOnEquity.setText(returns.get(12));
			netMargin.setText(returns.get(13));
			turnoverRatio.setText(returns.get(14));
		}
		// Hide views
		performanceTab.setVisibility(View.GONE);
		riskMeasuresTab.setVisibility(View.GONE);
		portfolioTab.setVisibility(View.GONE);
		portfolioStatisticsTab.setVisibility(View.GONE);
		// The WebView is hidden as well; only the Factsheet tab shows it again.
		webView.setVisibility(View.GONE);
		// Closed here on success. The catch closes it on failure, because this line is skipped
		// then.
		db.close();
	} catch (Exception e) {
		// On any failure the database is closed here, since the close at the end of the try did
		// not run.
		if (db != null) db.close();
		// The stored data could not be shown: forget it and download it again
		preferences.edit().putString("PrevMSTARID", "").apply();
		// With MSTARIDDate cleared it no longer matches today, so the next onCreateView cannot
		// take the cached path.
		preferences.edit().putString("MSTARIDDate", "").apply();
		// Same download start as onCreateView: the flags are set back to true, a progress dialog
		// is shown and the access-code task starts.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("Perfomance", true);
			editor.putBoolean("RiskMeasures", true);
			editor.putBoolean("Potrtfolio", true);
			editor.putBoolean("Potrtfolio_Statistics", true);
			editor.apply();
			progressDialog = new ProgressDialog(getActivity(), StyleIds.MyTheme);
			progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			progressDialog.setCancelable(false);
			progressDialog.show();
			new AccessCodeTask(getActivity()).execute();
		} else {
			// alert
			noInternetMessage = getResources().getString(StringResources.no_internet_connection);
			showErrorDialog(noInternetMessage);
		}
	}
}

	// Block 11: Dialog & error handling
public void showErrorDialog(String errorMessage) {
	// Alert that cannot be cancelled, with one OK button that only dismisses it; nothing is
	// retried.
	alertDialog = new AlertDialog.Builder(getActivity()).create();
	alertDialog.setMessage(errorMessage);
	alertDialog.setCancelable(false);
	alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
		@Override
		public void onClick( DialogInterface dialog, int which ) {
			dialog.dismiss();
		}
	});
	alertDialog.show();
}

	// ========== Helper Methods ==========
public void hideAllTabs()
{
	// Dims all six headers and hides every tab view, container, the scroll view and the WebView.
	// onClick then brightens and shows only the chosen tab.
	informationTabText.setTextColor(getActivity().getResources().getColor(ColorRes.colorWhite75));
	performanceTabText.setTextColor(getActivity().getResources().getColor(ColorRes.colorWhite75));
	riskMeasuresTabText.setTextColor(getActivity().getResources().getColor(ColorRes.colorWhite75));
	portfolioTabText.setTextColor(getActivity().getResources().getColor(ColorRes.colorWhite75));
	portfolioStatisticsTabText.setTextColor(getActivity().getResources().getColor(ColorRes.colorWhite75));
	factsheetTabText.setTextColor(getActivity().getResources().getColor(ColorRes.colorWhite75));
	informationView.setVisibility(View.GONE);
	performanceView.setVisibility(View.GONE);
	riskMeasuresView.setVisibility(View.GONE);
	portfolioView.setVisibility(View.GONE);
	portfolioStatisticsView.setVisibility(View.GONE);
	factsheetView.setVisibility(View.GONE);
	nestedScrollView.setVisibility(View.GONE);
	informationTab.setVisibility(View.GONE);
	performanceTab.setVisibility(View.GONE);
	riskMeasuresTab.setVisibility(View.GONE);
	portfolioTab.setVisibility(View.GONE);
	portfolioStatisticsTab.setVisibility(View.GONE);
	webView.setVisibility(View.GONE);
}

/**
 * Dispatches on the clicked view id. Date fields open the picker, the two Show buttons save the
 * displayed dates and start their task, and tab headers switch the visible section. The
 * performance, risk, portfolio and statistics branches start a download only while that section's
 * flag is true and then clear it, so a later visit shows what is already there.
 */
@Override
@SuppressLint("SimpleDateFormat")
public void onClick( View v )
{
	int selectedDateView = v.getId();
	if (selectedDateView == ResourceIds.TrailingReturnfromdate) {
		showDatePicker("TrailingReturnfromdate");
	}else if (selectedDateView == ResourceIds.TrailingReturntodate) {
		showDatePicker("TrailingReturntodate");
	}else if (selectedDateView == ResourceIds.TrailingReturnShow) {
		// The displayed dd/MM/yyyy texts are saved for restore, and the task gets the yyyy-MM-dd
		// values.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("SnapShotTrailingReturnfromdate", trailingFromDate.getText().toString());
		editor.putString("SnapShotTrailingReturntodate", trailingToDate.getText().toString());
		editor.apply();
		new DailyReturnTask(getActivity()).execute(trailingFromDateValue, trailingToDateValue);
	}else if (selectedDateView == ResourceIds.MonthlyRollingReturnfromdate) {
		showDatePicker("MonthlyRollingReturnfromdate");
	}else if (selectedDateView == ResourceIds.MonthlyRollingReturntodate) {
		showDatePicker("MonthlyRollingReturntodate");
	}else if (selectedDateView == ResourceIds.MonthlyRollingReturnShow) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("SnapShotMonthlyRollingReturnfromdate", monthlyFromDate.getText().toString());
		editor.putString("SnapShotMonthlyRollingReturntodate", monthlyToDate.getText().toString());
		editor.apply();
		// Also passes the month count chosen in the rolling spinner.
		new MonthlyRollingReturnTask(getActivity()).execute(monthlyFromDateValue, monthlyToDateValue, rollingMonths);
	} else if (selectedDateView == ResourceIds.Information) { // Information
		hideAllTabs();
		informationTabText.setTextColor(getActivity().getResources().getColor(ColorRes.colorWhite));
		informationView.setVisibility(View.VISIBLE); // For Information view
		nestedScrollView.setVisibility(View.VISIBLE); // For nested scroll
		informationTab.setVisibility(View.VISIBLE); // For button visibility
		// Each tab opens at the top of the scroll view rather than where the previous tab was
		// scrolled.
		scrollToTop();
	} else if (selectedDateView == ResourceIds.Performance) { // Performance
		hideAllTabs();
		performanceTabText.setTextColor(getActivity().getResources().getColor(ColorRes.colorWhite));
		performanceView.setVisibility(View.VISIBLE); // For performance view
		nestedScrollView.setVisibility(View.VISIBLE); // For nested scroll
		performanceTab.setVisibility(View.VISIBLE); // For button visibility
		scrollToTop();
		// Download only once; the flag is cleared after the task is started
		if (!preferences.getBoolean("Perfomance", true)) {
			return;
		}
		progressDialog = new ProgressDialog(getActivity(), StyleIds.MyTheme);
		progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		progressDialog.setCancelable(false);
		progressDialog.show();
		new TrailingReturnTask(getActivity()).execute(trailingFromDateValue, trailingToDateValue);
		preferences.edit().putBoolean("Perfomance", false).apply();
	} else if (selectedDateView == ResourceIds.Riskmeasures) { // Risk measures
		hideAllTabs();
		riskMeasuresTabText.setTextColor(getActivity().getResources().getColor(ColorRes.colorWhite));
		riskMeasuresView.setVisibility(View.VISIBLE);
		nestedScrollView.setVisibility(View.VISIBLE);
		riskMeasuresTab.setVisibility(View.VISIBLE);
		scrollToTop();
		// Same once-only rule as Performance, keyed on RiskMeasures.
		if (!preferences.getBoolean("RiskMeasures", true)) {
			return;
		}
		progressDialog = new ProgressDialog(getActivity(), StyleIds.MyTheme);
		progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		progressDialog.setCancelable(false);
		progressDialog.show();
		new RelativeRiskMeasuresTask(getActivity()).execute();
		preferences.edit().putBoolean("RiskMeasures", false).apply();
	} else if (selectedDateView == ResourceIds.Portfolio) { // Portfolio
		hideAllTabs();
		portfolioTabText.setTextColor(getActivity().getResources().getColor(ColorRes.colorWhite));
		portfolioView.setVisibility(View.VISIBLE);    // For portfolio view
		nestedScrollView.setVisibility(View.VISIBLE);    // For nested scroll
		portfolioTab.setVisibility(View.VISIBLE);    // For button visibility
		scrollToTop();
		// Same once-only rule, keyed on Potrtfolio.
		if (!preferences.getBoolean("Potrtfolio", true)) {
			return;
		}
		progressDialog = new ProgressDialog(getActivity(), StyleIds.MyTheme);
		progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		progressDialog.setCancelable(false);
		progressDialog.show();
		new MFPortfolioAssetAllocation(getActivity()).execute();
		preferences.edit().putBoolean("Potrtfolio", false).apply();
	} else if (selectedDateView == ResourceIds.PortfolioStatistics) { // Portfolio statistics
		hideAllTabs();
		portfolioStatisticsTabText.setTextColor(getActivity().getResources().getColor(ColorRes.colorWhite));
		portfolioStatisticsView.setVisibility(View.VISIBLE); // For portfolio statistics view (portfolioStatisticsView)
		nestedScrollView.setVisibility(View.VISIBLE); // For nested scroll
		portfolioStatisticsTab.setVisibility(View.VISIBLE); // For button visibility
		
		scrollToTop();
		// Same once-only rule, keyed on Potrtfolio_Statistics.
		if (!preferences.getBoolean("Potrtfolio_Statistics", true)) {
			return;
		}
		progressDialog = new ProgressDialog(getActivity(), StyleIds.MyTheme);
		progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		progressDialog.setCancelable(false);
		progressDialog.show();
		new PortfolioStatisticsTask(getActivity()).execute();
		preferences.edit().putBoolean("Potrtfolio_Statistics", false).apply();
	} else if (selectedDateView == ResourceIds.Factsheet) { // Factsheet
		// Factsheet shows its view and the WebView but leaves the scroll view hidden and starts no
		// task; the page was requested in onCreateView.
		hideAllTabs();
		factsheetTabText.setTextColor(getActivity().getResources().getColor(ColorRes.colorWhite));
		factsheetView.setVisibility(View.VISIBLE); // For Factsheet view (factsheetView)
		webView.setVisibility(View.VISIBLE);
	}
}

/*  Page View Adapter
*  1. Page view pager adapter-view pager adapter for morning star rating/risk return
*/

public class RiskPagerAdapter extends PagerAdapter {
	
	/**
	 * Fetched again from the activity on each instantiateItem call.
	 */
	private LayoutInflater inflater;
	
	@Override
	public int getCount() {
		// Two pages once setView has run; dotLayoutIds must be set before the pager asks for a
		// count.
		return dotLayoutIds.length;
	}
	
	@Override
	public boolean isViewFromObject( View view, Object o ) {
		// Each page is identified by its own root view, which instantiateItem returns as the key.
		return view == o;
	}
	
	@SuppressLint("SetTextI18n")
	@Override
	public Object instantiateItem( ViewGroup container, int position ) {
		// riskReturnTitle and riskReturnImage are static fields overwritten by each page, so after
		// both pages exist they point at the last page built.
		inflater = (LayoutInflater) SnapshotFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(dotLayoutIds[position], container, false);
		riskReturnTitle = view.findViewById(ResourceIds.RiskReturnTitle);
		riskReturnImage = view.findViewById(ResourceIds.RiskReturn);
		//
		if (position == 0) {
			// Page 0 shows the risk rating. Ratings are matched without case, and an unknown text
			// keeps the layout's image.
			riskReturnTitle.setText("Risk Overall");
			if (riskOverallRating.equalsIgnoreCase("low")) {
				riskReturnImage.setImageDrawable(SnapshotFragment.this.getActivity().getResources().getDrawable(DrawableResIds.master_image_riskometer_low));
			} else if (riskOverallRating.equalsIgnoreCase("Below Average")) {
				riskReturnImage.setImageDrawable(SnapshotFragment.this.getActivity().getResources().getDrawable(DrawableResIds.master_image_riskometer_below_average));
			} else if (riskOverallRating.equalsIgnoreCase("Average")) {
				riskReturnImage.setImageDrawable(SnapshotFragment.this.getActivity().getResources().getDrawable(DrawableResIds.master_image_riskometer_average));
			} else if (riskOverallRating.equalsIgnoreCase("moderate")) {
				riskReturnImage.setImageDrawable(SnapshotFragment.this.getActivity().getResources().getDrawable(DrawableResIds.master_image_riskometer_moderate));
			} else if (riskOverallRating.equalsIgnoreCase("Above Average")) {
				riskReturnImage.setImageDrawable(SnapshotFragment.this.getActivity().getResources().getDrawable(DrawableResIds.master_image_riskometer_above_average));
			} else if (riskOverallRating.equalsIgnoreCase("high")) {
				riskReturnImage.setImageDrawable(SnapshotFragment.this.getActivity().getResources().getDrawable(DrawableResIds.master_image_riskometer_high));
			} else if (riskOverallRating.equalsIgnoreCase("moderately_high")) {
				riskReturnImage.setImageDrawable(SnapshotFragment.this.getActivity().getResources().getDrawable(DrawableResIds.master_image_riskometer_moderately_high));
			} else if (riskOverallRating.equalsIgnoreCase("moderately_low")) {
				riskReturnImage.setImageDrawable(SnapshotFragment.this.getActivity().getResources().getDrawable(DrawableResIds.master_image_riskometer_moderately_low));
			}
		} else {
			// Every other page shows the return rating through the same eight-way lookup.
			riskReturnTitle.setText("Return Overall");
			if (returnOverallRating.equalsIgnoreCase("low")) {
				riskReturnImage.setImageDrawable(SnapshotFragment.this.getActivity().getResources().getDrawable(DrawableResIds.master_image_riskometer_low));
			} else if (returnOverallRating.equalsIgnoreCase("Below Average")) {
				riskReturnImage.setImageDrawable(SnapshotFragment.this.getActivity().getResources().getDrawable(DrawableResIds.master_image_riskometer_below_average));
			} else if (returnOverallRating.equalsIgnoreCase("Average")) {
				riskReturnImage.setImageDrawable(SnapshotFragment.this.getActivity().getResources().getDrawable(DrawableResIds.master_image_riskometer_average));
			} else if (returnOverallRating.equalsIgnoreCase("moderate")) {
				riskReturnImage.setImageDrawable(SnapshotFragment.this.getActivity().getResources().getDrawable(DrawableResIds.master_image_riskometer_moderate));
			} else if (returnOverallRating.equalsIgnoreCase("Above Average")) {
				riskReturnImage.setImageDrawable(SnapshotFragment.this.getActivity().getResources().getDrawable(DrawableResIds.master_image_riskometer_above_average));
			} else if (returnOverallRating.equalsIgnoreCase("high")) {
				riskReturnImage.setImageDrawable(SnapshotFragment.this.getActivity().getResources().getDrawable(DrawableResIds.master_image_riskometer_high));
			} else if (returnOverallRating.equalsIgnoreCase("moderately_high")) {
				riskReturnImage.setImageDrawable(SnapshotFragment.this.getActivity().getResources().getDrawable(DrawableResIds.master_image_riskometer_moderately_high));
			} else if (returnOverallRating.equalsIgnoreCase("moderately_low")) {
				riskReturnImage.setImageDrawable(SnapshotFragment.this.getActivity().getResources().getDrawable(DrawableResIds.master_image_riskometer_moderately_low));
			}
		}
		// The page must be added to the container here; destroyItem removes the same view object.
		container.addView(view);
		return view;
	}
	
	@Override
	public void destroyItem( ViewGroup container, int position, Object object ) {
		container.removeView((View) object);
	}
}

}
