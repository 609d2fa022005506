/*
 * Holds fifty-four named integer constants and nothing else: no methods and no state beyond these
 * fields. The values run without a gap from 2131623936 to 2131623989, one per field, and rise in
 * the same order as the names are spelled. Each field's value is therefore the first value plus
 * its position. For example, balanced, the second field, is 2131623937. These are static final
 * ints with constant initializers, so the compiler copies their values into every class that reads
 * them, and a changed value only reaches readers that are recompiled.
 */
package synotor.myproject;

public final class AppResourceIds {
  public static final int amc = 2131623936;

  public static final int balanced = 2131623937;

  public static final int bg = 2131623938;

  public static final int bse = 2131623939;

  public static final int calculator = 2131623940;

  public static final int changepassword = 2131623941;

  public static final int childeducation = 2131623942;

  public static final int contactus = 2131623943;

  public static final int crorepati = 2131623944;

  public static final int dashboard = 2131623945;

  /**
   * Differs from dashboard only by the trailing underscore and holds the next value, 2131623946
   * against 2131623945. The same pairing holds for mutualfund and mutualfund_. Mixing up the two
   * names in either pair still compiles and silently picks the neighbouring number.
   */
  public static final int dashboard_ = 2131623946;

  public static final int debt = 2131623947;

  public static final int distributr_code = 2131623948;

  public static final int dreamcar = 2131623949;

  public static final int dreamhome = 2131623950;

  public static final int dreamvacation = 2131623951;

  public static final int emi = 2131623952;

  public static final int equity = 2131623953;

  public static final int familyprotection = 2131623954;

  public static final int fixeddeposit = 2131623955;

  public static final int fundsnapshot = 2131623956;

  public static final int futurevalue = 2131623957;

  public static final int goalcalculator = 2131623958;

  /**
   * The three ic_launcher fields take the adjacent values 2131623959 to 2131623961, in spelling
   * order: the bare name comes first, then _foreground, then _round.
   */
  public static final int ic_launcher = 2131623959;

  public static final int ic_launcher_foreground = 2131623960;

  public static final int ic_launcher_round = 2131623961;

  public static final int ic_menu = 2131623962;

  public static final int insurance = 2131623963;

  public static final int invest_idea = 2131623964;

  public static final int liquid = 2131623965;

  public static final int logo = 2131623966;

  public static final int logout = 2131623967;

  public static final int merriagecalculator = 2131623968;

  public static final int mutualfund = 2131623969;

  public static final int mutualfund_ = 2131623970;

  public static final int password = 2131623971;

  public static final int purchase = 2131623972;

  public static final int redemption = 2131623973;

  public static final int retirementcalculator = 2131623974;

  public static final int segment = 2131623975;

  public static final int sip = 2131623976;

  public static final int stem_purchase = 2131623977;

  public static final int stem_redemption = 2131623978;

  public static final int stem_switch_img = 2131623979;

  public static final int stem_wealth_bse = 2131623980;

  public static final int stem_wealth_calculator = 2131623981;

  public static final int stem_wealth_mutualfund = 2131623982;

  public static final int stem_wealth_segment = 2131623983;

  public static final int switch_img = 2131623984;

  public static final int texsaving = 2131623985;

  public static final int top_rated = 2131623986;

  public static final int user = 2131623987;

  public static final int user_menu = 2131623988;

  public static final int username = 2131623989;
}
