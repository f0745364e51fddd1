/*
 * Builds a full-screen payment screen in code and swaps the content of one scroll area between
 * several screens: a menu of payment methods, sub-menus, amount-entry forms, a card-number form
 * and result pages. It also sends the server requests those screens need. The constructor builds a
 * fixed header above a ScrollView whose single child, scrollContent, each build or show method
 * clears and refills. Buttons, text watchers and list rows hand their events to listener and
 * callback objects that are given this view, so public fields such as the amount inputs, price
 * buttons and selectors are the shared state those objects work on. Every request sent here
 * carries the current account's access token and passes its response to a callback object rather
 * than returning it.
 */
package com.welvaren.sdk.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.LocaleStrings;
import com.welvaren.sdk.base.pay.AmountAdapter;
import com.welvaren.sdk.base.pay.AmountItem;
import com.welvaren.sdk.base.pay.CurrencyAdapter;
import com.welvaren.sdk.base.pay.CurrencyItem;
import com.welvaren.sdk.base.util.ExchangeUtil;
import com.welvaren.sdk.base.login.InputRow;
import com.welvaren.sdk.base.login.LoginConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.PasswordInputRow;
import com.welvaren.sdk.base.ui.LoadingDialog;
import com.welvaren.sdk.base.ui.LongClickButton;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

import java.util.HashMap;
import java.util.List;

/**
 * Holds every widget and piece of screen state for one payment screen. Most views are created the
 * first time they are needed, but many are rebuilt each time a form is shown, so the fields always
 * point at the newest copy. The public fields are what the separate listener and callback classes
 * reach into, so renaming or nulling one affects code outside these methods.
 */
public class RechargeView {
	
	/**
	 * Static, so one value is shared by every instance. It is read only when showRechargeForm runs
	 * without bean mode. There it becomes the starting text of the amount field and is sent to
	 * convertAmountToGold as a USD amount. It is sent even when it is still the empty string.
	 */
	public static String defaultAmount = "";
	
	/**
	 * The two header buttons are separate views. backToGameButton sits at the right edge and is
	 * built by addBackButton. backButton sits at the left edge and is built lazily by
	 * setBackButtonVisible; of the two, only it is given buttonClickListener in this class.
	 */
	public Button backToGameButton = null;
	public Button backButton = null;
	public Button confirmButton;
	public Button continueButton;
	public Button contactButton;
	/**
	 * The constructor builds the view tree: rootLayout is a FrameLayout holding contentLayout,
	 * then hiddenLayout, then any dropdown overlays, each drawn above the ones before.
	 * contentLayout stacks headerLayout above scrollView. scrollView's single child scrollContent
	 * is what every show method empties and refills.
	 */
	public LinearLayout contentLayout;
	public FrameLayout rootLayout;
	public FrameLayout headerLayout;
	public ScrollView scrollView;
	public LinearLayout scrollContent;

	/**
	 * The ListView inside the most recently built dropdown overlay. Both dropdown builders replace
	 * it with a new list, and showAmountList and showCurrencyList put their own adapter on it. It
	 * therefore serves whichever list was opened last.
	 */
	ListView dropdownList;
	Context context;
	/**
	 * Scratch params reused by the constructor and most builders. Every assignment replaces the
	 * object, so it only describes the view it was just set on, inside the method that set it.
	 */
	LinearLayout.LayoutParams layoutParams;
	/**
	 * The full-screen overlay that holds dropdownList. It is null until showAmountForm or a
	 * bean-mode showRechargeForm has built one, which is why hideDropdown and isDropdownShowing
	 * check it for null. Each build adds a new overlay to rootLayout and this field then points at
	 * the newest.
	 */
	RelativeLayout dropdownLayout;
	
	/**
	 * Built once by showMyCardForm and then reused. The card number and password rows inside it
	 * keep whatever text they held when the user left the form.
	 */
	public LinearLayout mycardLayout;
	public Button pointCardButton;
	public Button mycardButton;
	public Button mycardSaveButton;
	public Button walletSaveButton;
	public Button molPrepaidButton;
	public Button molEWalletButton;
	public Button saveButton;
	public Button saveSimpleButton;
	public Button saveButtonFull;
	public Button beanButton;
	public Button onlinePointButton;
	public Button memberPointButton;
	public Button molPointCardButton;
	public Button googleWalletButton;
	public Button planet3Button;
	public Button payssionButton;
	/**
	 * Static, so one reference is shared by every instance. Each showBeanRecharge points it at its
	 * new balance label. showOrderResult reads its text to work out the remaining balance. It
	 * stays null until showBeanRecharge has run at least once.
	 */
	public static TextView balanceView;
	/**
	 * Set by showRechargeForm before any row is built: 210 and 80 dp in bean mode, 120 and 100 dp
	 * otherwise. The first sizes the row labels and the second sizes each of the four price
	 * buttons.
	 */
	private int labelWidth;
	private int buttonWidth;
	/**
	 * Quick-amount buttons built by showBeanRecharge and replaced on each call.
	 * updateAmountSelection dereferences all four, so showBeanRecharge must have run before it is
	 * called.
	 */
	public Button amount50Button;
	public Button amount500Button;
	public Button amount1000Button;
	public Button amount5000Button;
	/**
	 * Quick-price buttons built by showRechargeForm and replaced on each call.
	 * updatePriceSelection dereferences all four, so it needs showRechargeForm to have run first.
	 */
	public Button price099Button;
	public Button price999Button;
	public Button price4999Button;
	public Button price9999Button;
	public Button extraButton;
	/**
	 * Scratch drawables overwritten by nearly every builder. After a method returns they hold only
	 * the last pair it created, so nothing should rely on them keeping a particular button's look.
	 */
	GradientDrawable normalBackground;
	GradientDrawable pressedBackground;
	/**
	 * The editable amount fields. amountInput belongs to showBeanRecharge, and amountInputSimple
	 * to showRechargeForm in both modes. Each is replaced when its form is shown again.
	 */
	public EditText amountInput;
	public EditText amountInputSimple;
	/**
	 * The conversion result labels. goldResultView is a fixed 140 dp wide and belongs to
	 * showBeanRecharge. goldAmountView wraps its content and belongs to showRechargeForm. Nothing
	 * in this class writes text into either.
	 */
	public TextView goldResultView;
	public TextView goldAmountView;
	public TextView detailLink;
	/**
	 * Card number and password rows, created once by showMyCardForm together with mycardLayout.
	 */
	InputRow cardNumberInput;
	PasswordInputRow passwordInput;
	/**
	 * Read-only selector rows opened through dropdownClickListener. showAmountForm rebuilds both
	 * on every call, and a bean-mode showRechargeForm rebuilds currencySelector too, so these
	 * fields point at the newest row. hideDropdown resets the arrow of whichever of them exists.
	 */
	public InputRow amountSelector;
	public InputRow currencySelector;
	/**
	 * Set once in the constructor. It is true only when the screen width is strictly greater than
	 * its height.
	 */
	public boolean isLandscape;
	/**
	 * A full-screen FrameLayout added after contentLayout, so it draws above the content once made
	 * visible. It starts GONE, and nothing in this class shows it.
	 */
	public FrameLayout hiddenLayout;
	Drawable headerDrawable;
	/**
	 * The header height the constructor set, dp(63) in both orientations. The amount dropdown's
	 * top margin uses the same 63.
	 */
	public int headerHeight;
	/**
	 * Copies of the amount fields' text taken once, when showBeanRecharge or showRechargeForm
	 * finishes building its row. This class does not refresh them afterwards.
	 */
	public String amountText;
	public String amountTextSimple;
	/**
	 * Returned as-is by convertAmountToGold. It starts as the empty string, and this class never
	 * assigns it anywhere else.
	 */
	public String convertedGold = "";
	/**
	 * Chooses the layout of showOrderResult. When true, the order number and cost rows show and
	 * the contact button is hidden. When false, it is the other way round.
	 */
	public boolean showDetail = false;
	public boolean isProcessing = false;
	/**
	 * Listener set through setCallback; this class only stores it.
	 */
	ValueSelectListener callback = null;
	private String invalidTokenKey = "token_invalid";
	/**
	 * Created in the constructor. loadOrderInfo and buildAmountDropdown show it before starting a
	 * request, and none of these methods dismisses it.
	 */
	LoadingDialog loadingDialog = null;
	/**
	 * Public numeric codes whose values equal the number in each field's name, for example
	 * payTypeCode16 is 16. There is no field for the values 10 to 15.
	 */
	public int payTypeCode1 = 1;
	public int payTypeCode2 = 2;
	public int payTypeCode3 = 3;
	public int payTypeCode4 = 4;
	public int payTypeCode5 = 5;
	public int payTypeCode6 = 6;
	public int payTypeCode7 = 7;
	public int payTypeCode8 = 8;
	public int payTypeCode9 = 9;
	public int payTypeCode16 = 16;
	public int payTypeCode17 = 17;
	public int payTypeCode18 = 18;
	public int payTypeCode19 = 19;
	public int payTypeCode20 = 20;
	public int payTypeCode21 = 21;
	public int payTypeCode22 = 22;
	public int payTypeCode23 = 23;
	/**
	 * Starts as "0". showRechargeForm sets it to the first price button's text: for example "0.99"
	 * when AmountStore.prices has fewer than four entries, or the first server price otherwise.
	 */
	String selectedPrice = "0";
	/**
	 * Records which list was last opened: set to true by showAmountList and to false by
	 * showCurrencyList.
	 */
	boolean showingAmountList = true;
	/**
	 * One instance of each is shared by every button and arrow it is attached to. Every click
	 * reaches the same object, with the clicked view passed to onClick.
	 */
	private View.OnClickListener dropdownClickListener = new DropdownClickListener(this);
	private View.OnClickListener buttonClickListener = new ButtonClickListener(this);
	/**
	 * Lists read by buildAmountDropdown, whose first element fills the matching selector. They are
	 * cast to AmountItem and CurrencyItem, so they must hold only those types. This class never
	 * assigns either list.
	 */
	List amountList = null;
	List currencyList = null;
	/**
	 * currencyAdapter is built from AmountStore.currencies in bean-mode showRechargeForm.
	 * amountAdapter is never assigned in this class, so showAmountList skips putting it on the
	 * list while it is null.
	 */
	AmountAdapter amountAdapter = null;
	CurrencyAdapter currencyAdapter = null;
	/**
	 * Created together by the constructor. loadState maps "isloaded" to a Boolean, which
	 * buildAmountDropdown casts and unboxes. That key must therefore always hold a non-null
	 * Boolean, or the unboxing throws.
	 */
	HashMap valueCache = null;
	HashMap loadState = null;
	/**
	 * The trade the last show method was given, for the menu buttons that need one.
	 */
	WelvarenTradeInfo tradeInfo = null;
	/**
	 * Loaded by whichever of addBackButton or setBackButtonVisible runs first, then reused by the
	 * other. Each button still gets its own state drawable built from this shared pair.
	 */
	private Drawable backDrawable = null;
	private Drawable backPressedDrawable = null;

	/**
	 * Shows or hides the soft keyboard for the given view. Showing asks with SHOW_IMPLICIT. Hiding
	 * uses the view's window token, so the view must be attached to a window for the hide to find
	 * that window.
	 */
	public static void setKeyboardVisible(Context context, View view, boolean visible) {
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (visible) {
			inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} else {
			// 隐藏软键盘
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Static request that sends a comma-free string of amounts plus source and target currency
	 * codes, along with the common client parameters and the access token. The response goes to
	 * RateFieldCallback, which is given the same amount string. Nothing is returned, and
	 * getCurrentAccount() is used without a null check, so an account must be present.
	 */
	public static void requestCurrencyExchange(String amountList, String from, String to){
		String url = ApiConfig.baseUrl+"pay/util/currency_exchange";
		RequestParams params = new RequestParams();
		LoginManager.getInstance();
		LoginManager.clientInfo.addCommonParams(params);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentAccount().accessToken);
		params.addQueryStringParameter("amount_list", amountList);
		params.addQueryStringParameter("from_currency_code", from);
		params.addQueryStringParameter("to_currency_code", to);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET, url, params, new RateFieldCallback(amountList));
	}
	
	/**
	 * Sends an order id with a card number and password, using the access token but no common
	 * client parameters. The response goes to SaveCallback together with this view and the order
	 * id, so that callback can match the reply to the order that was paid.
	 */
	final void requestMyCardPay(String orderId, String cardId, String cardPassword){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentAccount().accessToken);
		params.addQueryStringParameter("order_id", orderId);
		params.addQueryStringParameter("card_id", cardId);
		params.addQueryStringParameter("card_pwd", cardPassword);
		String url = ApiConfig.baseUrl+"pay/mycard/ingame_pay/";
		// longer connection timeout for card payments
		HttpUtils httpUtils = new HttpUtils(60000);
		// POST, so the card id and password go in the form body, not the URL
		httpUtils.send(HttpMethod.POST, url, params, new SaveCallback(this, orderId));
	}
	
	/**
	 * Highlights the one price button whose fixed label matches value and sets the other three to
	 * the unselected image. The match is exact string equality against "0.99", "9.99", "49.99" and
	 * "99.99". For example "9.99" selects the second button, while "9.990", or a server price that
	 * replaced a button's label, selects none. Any other value, including null, clears all four.
	 * Each call reloads the images through UiHelper.loadDrawable.
	 */
	final void updatePriceSelection(String value){
		if("0.99".equals(value)){
			price099Button.setBackgroundDrawable(UiHelper.loadDrawable("btnSelect.png"));
			price999Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			price4999Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			price9999Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
		}
		else if("9.99".equals(value)){
			price099Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			price999Button.setBackgroundDrawable(UiHelper.loadDrawable("btnSelect.png"));
			price4999Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			price9999Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
		}
		else if("49.99".equals(value)){
			price099Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			price999Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			price4999Button.setBackgroundDrawable(UiHelper.loadDrawable("btnSelect.png"));
			price9999Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
		}
		else if("99.99".equals(value)){
			price099Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			price999Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			price4999Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			price9999Button.setBackgroundDrawable(UiHelper.loadDrawable("btnSelect.png"));
		}
		else{
			price099Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			price999Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			price4999Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			price9999Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
		}
	}
	
	/**
	 * Same scheme for the quick-amount buttons, matched exactly against "50", "500", "1000" and
	 * "5000". For example "500" selects the second button, while "500.0" or "30" leaves all four
	 * unselected. A null value falls through to the clearing branch.
	 */
	final void updateAmountSelection(String value){
		if("50".equals(value)){
			amount50Button.setBackgroundDrawable(UiHelper.loadDrawable("btnSelect.png"));
			amount500Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			amount1000Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			amount5000Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
		}
		else if("500".equals(value)){
			amount50Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			amount500Button.setBackgroundDrawable(UiHelper.loadDrawable("btnSelect.png"));
			amount1000Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			amount5000Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
		}
		else if("1000".equals(value)){
			amount50Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			amount500Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			amount1000Button.setBackgroundDrawable(UiHelper.loadDrawable("btnSelect.png"));
			amount5000Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
		}
		else if("5000".equals(value)){
			amount50Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			amount500Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			amount1000Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			amount5000Button.setBackgroundDrawable(UiHelper.loadDrawable("btnSelect.png"));
		}
		else{
			amount50Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			amount500Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			amount1000Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
			amount5000Button.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
		}
	}

	/**
	 * Sends a product id with the access token, and no common client parameters. The reply goes to
	 * BillingTypeCallback, which is given this view.
	 */
	final void requestBillingPayType(String productId){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentAccount().accessToken);
		params.addQueryStringParameter("product_id", productId);
		String url = ApiConfig.baseUrl+"pay/mycard/billing_pay_type/";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET, url, params, new BillingTypeCallback(this));
	}
	
	/**
	 * Static, so it can run without an instance. It sends the common client parameters plus the
	 * token, and hands the reply to a PlatMoneyCallback built with no arguments, which therefore
	 * gets no reference to any view instance.
	 */
	public static void requestPaymentConfig(){
		String url = ApiConfig.baseUrl+"pay/util/config";
		RequestParams params = new RequestParams();
		LoginManager.getInstance();
		LoginManager.clientInfo.addCommonParams(params);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentAccount().accessToken);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET, url, params, new PlatMoneyCallback());
	}

	/**
	 * Builds the fixed frame of the screen and then shows the payment-method menu. The order
	 * matters: UiHelper.init runs before any screen size or dp value is read, and headerLayout and
	 * scrollContent must exist before buildPaymentButtons and the back-button setup add views to
	 * them. The back button ends up hidden because this is the top-level menu.
	 */
	public RechargeView(Context activityContext) {
		context = activityContext;
		UiHelper.init(activityContext);
		// Instance fields start null, so this branch always runs on construction. It gives
		// loadState an "isloaded" entry of false and creates an empty valueCache.
		if (loadState == null) {
			loadState = new HashMap();
			loadState.put("isloaded", false);
			valueCache = new HashMap();
		}
		rootLayout = new FrameLayout(activityContext);
		rootLayout.setBackgroundColor(Color.WHITE);
		// contentLayout is sized to the full screen from UiHelper's screen size and centred in the
		// root frame.
		LinearLayout contentLayout = new LinearLayout(activityContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		contentParams.width = UiHelper.screenWidth * 1;
		contentParams.height = UiHelper.screenHeight * 1;
		// Orientation is decided by comparing sizes. For example 1920 x 1080 gives landscape,
		// while 1080 x 1920 or a square 1080 x 1080 gives portrait.
		if (UiHelper.screenWidth > UiHelper.screenHeight) {
			isLandscape = true;
		} else {
			isLandscape = false;
		}
		contentParams.gravity = Gravity.CENTER;
		contentLayout.setLayoutParams(contentParams);
		rootLayout.addView(contentLayout);
		this.contentLayout = contentLayout;
		// Added after contentLayout, so when it is made visible it covers the whole content area.
		// It is kept reachable through hiddenLayout.
		FrameLayout greyLayout = new FrameLayout(activityContext);
		FrameLayout.LayoutParams greyParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		greyParams.width = UiHelper.screenWidth * 1;
		greyParams.height = UiHelper.screenHeight * 1;
		greyLayout.setLayoutParams(greyParams);
		greyLayout.setVisibility(View.GONE);
		rootLayout.addView(greyLayout);
		hiddenLayout = greyLayout;
		FrameLayout headerLayout = new FrameLayout(activityContext);
		if(isLandscape){
		}
		// The header is a FrameLayout with an image background and a fixed height of dp(63),
		// spanning the screen width. headerHeight records that height for the dropdown that opens
		// below it.
		headerDrawable = UiHelper.loadDrawable("pay_title_main_v.jpg");
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.width = UiHelper.screenWidth;
		layoutParams.height = isLandscape ? UiHelper.dp(63) : UiHelper.dp(63);
		headerHeight = layoutParams.height;
		headerLayout.setLayoutParams(layoutParams);
		headerLayout.setPadding(0, 0, 0, 0);
		headerLayout.setBackgroundDrawable(headerDrawable);
		contentLayout.addView(headerLayout);
		this.headerLayout = headerLayout;
		// The title is centred in the header. Its text is the localized title, then a line break,
		// then "ID: " and the current account's suid, so it always shows on two lines.
		TextView textView = new TextView(activityContext);
		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER;
		textView.setLayoutParams(titleParams);
		textView.setGravity(Gravity.CENTER);
		// In pixels, so the dp() result is used as given. Plain setTextSize(20) calls
		// elsewhere use scaled sp instead.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		textView.setTextColor(0xff6c7a97);
		textView.setText(LocaleStrings.get("4399儲值")+"\nID: "+LoginManager.getInstance().getCurrentAccount().suid);
		textView.getPaint().setFakeBoldText(true);
		headerLayout.addView(textView);
		// With a weight of 1 in the vertical contentLayout, the ScrollView takes all the height
		// left under the header. It has 13 dp side margins, and fading edges and the scroll bar
		// are turned off.
		ScrollView scrollView = new ScrollView(activityContext);
		this.scrollView = scrollView;
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		layoutParams.leftMargin = UiHelper.dp(13);
		layoutParams.rightMargin = UiHelper.dp(13);
		scrollView.setLayoutParams(layoutParams);
		scrollView.setFadingEdgeLength(0);
		scrollView.setBackgroundColor(Color.WHITE);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setClickable(true);
		contentLayout.addView(scrollView);
		// The single child of the ScrollView. Every show method calls removeAllViews on it before
		// adding its own views, and that clearing is what lets cached buttons be added again: a
		// view that still had a parent would be refused by addView.
		LinearLayout scrollContent = new LinearLayout(activityContext);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		scrollContent.setLayoutParams(layoutParams);
		scrollContent.setBackgroundColor(Color.WHITE);
		scrollContent.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(scrollContent);
		this.scrollContent = scrollContent;
		// The loading dialog is created before buildPaymentButtons runs. addBackButton then puts
		// the back-to-game button at the header's right, and setBackButtonVisible(false) keeps the
		// left back button hidden on the first menu.
		loadingDialog = new LoadingDialog(activityContext);
		buildPaymentButtons();
		addBackButton();
		setBackButtonVisible(false);
	}
	
	/**
	 * Builds a hidden full-screen overlay holding a bordered list that opens below the header, and
	 * wires its rows to AmountItemClickListener. It then either starts loading the amount list or
	 * fills the selectors from lists already held. It is called from showAmountForm after both
	 * selectors exist, because it writes their first entries into them.
	 */
	private void buildAmountDropdown(){
		RelativeLayout dropdownLayout = new RelativeLayout(context);
		dropdownLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		RelativeLayout dropdownContainer = new RelativeLayout(context);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The list's top edge is dp(topInset + 63 + 10). Since 63 is the header height, with
		// topInset at 0 the list opens 73 dp from the top, 10 dp below the header.
		containerParams.topMargin = UiHelper.dp(LoginConfig.topInset + 63 + 10);
		containerParams.leftMargin = UiHelper.dp(15);
		containerParams.rightMargin = UiHelper.dp(15);
		dropdownContainer.setLayoutParams(containerParams);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
			Color.WHITE,
			Color.WHITE, });
		normalBackground.setStroke(UiHelper.dp(1), LoginConfig.strokeColor);
		dropdownContainer.setBackgroundDrawable(normalBackground);
		int padding = UiHelper.dp(1);
		dropdownContainer.setPadding(padding, padding, padding, padding);
		dropdownLayout.addView(dropdownContainer);
		this.dropdownLayout = dropdownLayout;
		// The overlay starts GONE and only appears when showAmountList makes it visible. Being
		// added to rootLayout after the content means it draws on top of the form.
		this.dropdownLayout.setVisibility(View.GONE);
		rootLayout.addView(dropdownLayout);
		ListView listView = new ListView(context);
		listView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		listView.setDivider(new ColorDrawable(0xffdadada));
		listView.setDividerHeight(UiHelper.dp(1));
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setFadingEdgeLength(0);
		listView.setScrollingCacheEnabled(false);
		listView.setFooterDividersEnabled(false);
		dropdownContainer.addView(listView);
		dropdownList = listView;
		dropdownList.setOnItemClickListener(new AmountItemClickListener(this));
		// load the amount list from the server unless it is already cached
		if (!(Boolean) loadState.get("isloaded")) {
			if(loadingDialog != null){
				loadingDialog.show("加載儲值金額列表");
			}
			requestAmountList();
		} else {
			if(amountList != null && amountList.size() > 0){
				if(amountSelector != null){
					amountSelector.input.setTag(((AmountItem)amountList.get(0)).getValue());
					amountSelector.input.setText(((AmountItem)amountList.get(0)).getLabel());
				}
			}
			else{
				if(loadingDialog != null){
					loadingDialog.show("加載儲值金額列表");
				}
				requestAmountList();
			}
			// When currencies are held, the currency selector gets the first item's value as its
			// tag and its label as its text. This is skipped when the selector is null.
			if(currencyList != null && currencyList.size() > 0){
				if(currencySelector != null){
					currencySelector.input.setTag(((CurrencyItem)currencyList.get(0)).getValue());
					currencySelector.input.setText(((CurrencyItem)currencyList.get(0)).getLabel());
				}
			}
		}
	}
	
	/**
	 * Builds the same kind of hidden overlay, with the list placed near the top right for the
	 * currency selector and wired to CurrencyItemClickListener. It fills currencySelector from
	 * AmountStore.currencies. Because it dereferences currencySelector without a null check, it
	 * must run after that row is created; showRechargeForm calls it only in bean mode, after
	 * building the row.
	 */
	private void buildCurrencyDropdown(){
		RelativeLayout dropdownLayout = new RelativeLayout(context);
		dropdownLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		RelativeLayout dropdownContainer = new RelativeLayout(context);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The list sits dp(topInset + 14) from the overlay's top, with 265 dp on the left and 100
		// dp (200/2) on the right. showCurrencyList then moves the whole overlay down by
		// dp(topInset + 10), so with topInset at 0 the list opens 24 dp below the root's top.
		containerParams.topMargin = UiHelper.dp(LoginConfig.topInset + 14);
		containerParams.leftMargin = UiHelper.dp(265);
		containerParams.rightMargin = UiHelper.dp(200/2);
		dropdownContainer.setLayoutParams(containerParams);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
			Color.WHITE,
			Color.WHITE, });
		normalBackground.setStroke(UiHelper.dp(1), LoginConfig.strokeColor);
		dropdownContainer.setBackgroundDrawable(normalBackground);
		int padding = UiHelper.dp(1);
		dropdownContainer.setPadding(padding, padding, padding, padding);
		dropdownLayout.addView(dropdownContainer);
		this.dropdownLayout = dropdownLayout;
		this.dropdownLayout.setVisibility(View.GONE);
		rootLayout.addView(dropdownLayout);
		ListView listView = new ListView(context);
		listView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		listView.setDivider(new ColorDrawable(0xffdadada));
		listView.setDividerHeight(UiHelper.dp(1));
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setFadingEdgeLength(0);
		listView.setScrollingCacheEnabled(false);
		listView.setFooterDividersEnabled(false);
		dropdownContainer.addView(listView);
		dropdownList = listView;
		dropdownList.setOnItemClickListener(new CurrencyItemClickListener(this));
		// AmountStore.currencies is a shared store rather than this view's currencyList. Its first
		// entry supplies the tag (value) and the shown text (label).
		if(AmountStore.currencies != null && AmountStore.currencies.size() > 0){
			currencySelector.input.setTag(((CurrencyItem)AmountStore.currencies.get(0)).getValue());
			currencySelector.input.setText(((CurrencyItem)AmountStore.currencies.get(0)).getLabel());
		}
	}
	
	/**
	 * Opens the overlay for amounts. It resets the overlay to plain full-size FrameLayout params,
	 * since its parent is the FrameLayout rootLayout, and removes any offset left by
	 * showCurrencyList. It then puts the amount adapter on the list if one exists and flips the
	 * selector arrow up. It needs dropdownLayout and amountSelector to be non-null.
	 */
	final void showAmountList() {
		showingAmountList = true;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		dropdownLayout.setLayoutParams(layoutParams);
		if (amountAdapter != null) {
			dropdownList.setAdapter(amountAdapter);
			amountAdapter.notifyDataSetChanged();
		}
		dropdownLayout.setVisibility(View.VISIBLE);
		amountSelector.arrow.setImageDrawable(amountSelector.arrowUp);
		
	}

	/**
	 * Opens the overlay for currencies. The overlay is pushed down by dp(topInset + 10), the
	 * currency adapter is attached if built, and the currency selector's arrow is flipped up. It
	 * needs dropdownLayout and currencySelector to be non-null.
	 */
	final void showCurrencyList() {
		showingAmountList = false;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		layoutParams.topMargin = UiHelper.dp(LoginConfig.topInset + 10);
		dropdownLayout.setLayoutParams(layoutParams);
		if (currencyAdapter != null) {
			dropdownList.setAdapter(currencyAdapter);
			currencyAdapter.notifyDataSetChanged();
		}
		dropdownLayout.setVisibility(View.VISIBLE);
		currencySelector.arrow.setImageDrawable(currencySelector.arrowUp);
	}
	
	/**
	 * Sends only the access token. The reply goes to AmountCallback, which is given this view and
	 * is the only place in this flow that can fill the amount list.
	 */
	private void requestAmountList() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentAccount().accessToken);
		String url = ApiConfig.baseUrl+"pay/mycard/billing_pay_amount/";
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET, url, params, new AmountCallback(this));
	}

	/**
	 * Creates the back-to-game button at the right edge of the header, vertically centred and 13
	 * dp in from the edge. It is 60 x 36 dp with 13-pixel text, sized through dp. It is added to
	 * headerLayout, so the constructor must have created the header first.
	 */
	private void addBackButton() {
		Button button = new Button(context);
		if (backDrawable == null) {
			backDrawable = UiHelper.loadDrawable("pay_btn_back.png");
			backPressedDrawable = UiHelper.loadDrawable("pay_btn_back_pressed.png");
		}
		Drawable background = UiHelper.stateDrawable(backDrawable, backPressedDrawable);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UiHelper.dp(60), UiHelper.dp(36));
		layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER;
		layoutParams.rightMargin = UiHelper.dp(13); 
		button.setLayoutParams(layoutParams);
		button.setBackgroundDrawable(background);
		button.setText(LocaleStrings.get("回遊戲"));
		button.setTextColor(0xff64697f);
		button.setVisibility(View.VISIBLE);
		button.setPadding(0, 0, 0, 0);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(13));
		backToGameButton = button;
		headerLayout.addView(button);
	}
	
	/**
	 * Sends an amount string and a currency code, with the common client parameters and the token.
	 * For example showBeanRecharge passes its field text with "PLAT_MONEY", and showRechargeForm
	 * passes an amount with "USD". The reply goes to ExchangeRateCallback together with this view,
	 * the amount and the code.
	 */
	public String convertAmountToGold(String amount, String from){
		String url = ApiConfig.baseUrl+"pay/util/amount_to_gold";
		RequestParams params = new RequestParams();
		LoginManager.getInstance();
		LoginManager.clientInfo.addCommonParams(params);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentAccount().accessToken);
		params.addQueryStringParameter("amount_list", amount);
		params.addQueryStringParameter("currency_code", from);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET, url, params, new ExchangeRateCallback(this, amount, from));
		// Returns convertedGold as it stands once send has returned. Nothing in this method writes
		// that field.
		return convertedGold;
	}
	
	/**
	 * Shows the top-level menu. It clears scrollContent, hides the back button and re-adds six
	 * method buttons in a fixed order. Each button is built only the first time; the first starts
	 * visible and the other five start GONE. Later calls do not change visibility, so a button
	 * that other code has made visible stays that way when the user comes back to this menu.
	 */
	public void buildPaymentButtons(){
		scrollContent.removeAllViews();
		setBackButtonVisible(false);
		// Every menu button shares the same look: full width less 30 dp on each side, 40 dp high,
		// 15 dp apart, with white 20 px-from-dp text on a rounded two-state background. All of
		// them report clicks to buttonClickListener.
		if(googleWalletButton == null){
			Button button = new Button(context);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(40));
			layoutParams.topMargin = UiHelper.dp(15);
			layoutParams.leftMargin = UiHelper.dp(30);
			layoutParams.rightMargin = UiHelper.dp(30);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			button.setLayoutParams(layoutParams);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
			button.setTextColor(Color.WHITE);
			button.setText("Google Wallet");
			button.setPadding(0, 0, 0, 0);
			normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff3b579d,
					0xff3b579d, });
			pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff2d4ea1,
					0xff2d4ea1, });
			normalBackground.setCornerRadius(UiHelper.dp(3));
			pressedBackground.setCornerRadius(UiHelper.dp(3));
			button.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
			button.setOnClickListener(buttonClickListener);
			googleWalletButton = button;
		}
		// Added again on every call. This only works because removeAllViews above detached it from
		// scrollContent on the previous visit.
		scrollContent.addView(googleWalletButton);
		
		if(mycardButton == null){
			Button button = new Button(context);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(40));
			layoutParams.topMargin = UiHelper.dp(15);
			layoutParams.leftMargin = UiHelper.dp(30);
			layoutParams.rightMargin = UiHelper.dp(30);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			button.setLayoutParams(layoutParams);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
			button.setTextColor(Color.WHITE);
			button.setText("MyCard");
			button.setPadding(0, 0, 0, 0);
			normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff3b579d,
					0xff3b579d, });
			pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff2d4ea1,
					0xff2d4ea1, });
			normalBackground.setCornerRadius(UiHelper.dp(3));
			pressedBackground.setCornerRadius(UiHelper.dp(3));
			button.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
			button.setOnClickListener(buttonClickListener);
			button.setVisibility(View.GONE);
			mycardButton = button;
		}
		scrollContent.addView(mycardButton);
		
		if(molPointCardButton == null){
			Button button = new Button(context);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(40));
			layoutParams.topMargin = UiHelper.dp(15);
			layoutParams.leftMargin = UiHelper.dp(30);
			layoutParams.rightMargin = UiHelper.dp(30);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			button.setLayoutParams(layoutParams);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
			button.setTextColor(Color.WHITE);
			button.setText("MolPointCard");
			button.setPadding(0, 0, 0, 0);
			normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff3b579d,
					0xff3b579d, });
			pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff2d4ea1,
					0xff2d4ea1, });
			normalBackground.setCornerRadius(UiHelper.dp(3));
			pressedBackground.setCornerRadius(UiHelper.dp(3));
			button.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
			button.setOnClickListener(buttonClickListener);
			button.setVisibility(View.GONE);
			molPointCardButton = button;
		}
		scrollContent.addView(molPointCardButton);
		
		if(beanButton == null){
			Button button = new Button(context);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(40));
			layoutParams.topMargin = UiHelper.dp(15);
			layoutParams.leftMargin = UiHelper.dp(30);
			layoutParams.rightMargin = UiHelper.dp(30);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			button.setLayoutParams(layoutParams);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
			button.setTextColor(Color.WHITE);
			button.setText("豆點儲值");
			button.setPadding(0, 0, 0, 0);
			normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff3b579d,
					0xff3b579d, });
			pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff2d4ea1,
					0xff2d4ea1, });
			normalBackground.setCornerRadius(UiHelper.dp(3));
			pressedBackground.setCornerRadius(UiHelper.dp(3));
			button.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
			button.setOnClickListener(buttonClickListener);
			button.setVisibility(View.GONE);
			beanButton = button;
		}
		scrollContent.addView(beanButton);
		
		if(planet3Button == null){
			Button button = new Button(context);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(40));
			layoutParams.topMargin = UiHelper.dp(15);
			layoutParams.leftMargin = UiHelper.dp(30);
			layoutParams.rightMargin = UiHelper.dp(30);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			button.setLayoutParams(layoutParams);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
			button.setTextColor(Color.WHITE);
			button.setText("Planet3");
			button.setPadding(0, 0, 0, 0);
			normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff3b579d,
					0xff3b579d, });
			pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff2d4ea1,
					0xff2d4ea1, });
			normalBackground.setCornerRadius(UiHelper.dp(3));
			pressedBackground.setCornerRadius(UiHelper.dp(3));
			button.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
			button.setOnClickListener(buttonClickListener);
			button.setVisibility(View.GONE);
			planet3Button = button;
		}
		scrollContent.addView(planet3Button);
		
		if(payssionButton == null){
			Button button = new Button(context);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(40));
			layoutParams.topMargin = UiHelper.dp(15);
			layoutParams.leftMargin = UiHelper.dp(30);
			layoutParams.rightMargin = UiHelper.dp(30);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			button.setLayoutParams(layoutParams);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
			button.setTextColor(Color.WHITE);
			button.setText("Payssion");
			button.setPadding(0, 0, 0, 0);
			normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff3b579d,
					0xff3b579d, });
			pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff2d4ea1,
					0xff2d4ea1, });
			normalBackground.setCornerRadius(UiHelper.dp(3));
			pressedBackground.setCornerRadius(UiHelper.dp(3));
			button.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
			button.setOnClickListener(buttonClickListener);
			button.setVisibility(View.GONE);
			payssionButton = button;
		}
		scrollContent.addView(payssionButton);
	}
	
	/**
	 * Shows the points recharge form for a trade. Rows go top to bottom: balance, amount entry,
	 * four quick amounts, converted result, then the submit button. It fills the field from
	 * info.money, with a minimum of 50, and starts a conversion when the field is not empty. It
	 * highlights a quick amount that matches exactly and requests the payment config. info must
	 * not be null, because info.money is read again after the try block.
	 */
	public void showBeanRecharge(final WelvarenTradeInfo info){
		tradeInfo = info;
		scrollContent.removeAllViews();
		setBackButtonVisible(true);
		// This local card shadows the scrollContent field. It holds every row with 30 dp side
		// margins and is itself the only child added to this.scrollContent.
		LinearLayout scrollContent = new LinearLayout(context);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = UiHelper.dp(20);
		layoutParams.bottomMargin = UiHelper.dp(20);
		layoutParams.leftMargin = UiHelper.dp(30);
		layoutParams.rightMargin = UiHelper.dp(30);
		scrollContent.setOrientation(LinearLayout.VERTICAL);
		scrollContent.setLayoutParams(layoutParams);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		pressedBackground.setCornerRadius(UiHelper.dp(3));
		this.scrollContent.addView(scrollContent);
		
		// Balance row: a 120 dp label next to a 140 dp value view. The value is left empty here
		// and is reachable later through the static balanceView.
		LinearLayout balanceLayout = new LinearLayout(context);
		LinearLayout.LayoutParams balanceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		balanceParams.topMargin = UiHelper.dp(10);
		balanceParams.rightMargin = UiHelper.dp(10);
		balanceLayout.setOrientation(LinearLayout.HORIZONTAL);
		balanceLayout.setLayoutParams(balanceParams);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		pressedBackground.setCornerRadius(UiHelper.dp(3));
		scrollContent.addView(balanceLayout);
		TextView label = new TextView(context);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(UiHelper.dp(120), UiHelper.dp(40));
		label.setText("現有豆點");
		label.setTextColor(0xff6c7a97);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		label.setLayoutParams(layoutParams2);
		TextView balance = new TextView(context);
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(UiHelper.dp(140), UiHelper.dp(40));
		layoutParams3.leftMargin = UiHelper.dp(10);
		balance.setTextColor(0xff6c7a97);
		balance.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		balance.setLayoutParams(layoutParams3);
		balanceView = balance;
		balanceLayout.addView(label);
		balanceLayout.addView(balance);
		
		LinearLayout layout2 = new LinearLayout(context);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = UiHelper.dp(10);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		layout2.setLayoutParams(layoutParams);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		pressedBackground.setCornerRadius(UiHelper.dp(3));
		TextView label2 = new TextView(context);
		LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(UiHelper.dp(120), UiHelper.dp(40));
		label2.setText("快捷金額");
		label2.setTextColor(0xff6c7a97);
		label2.setTextSize(20);
		label2.setLayoutParams(layoutParams4);
		layout2.addView(label2);
		
		// The first quick-amount button gets a 10 dp left margin to separate it from the label,
		// and the other three sit flush. The row totals 120 + 10 + 4 x 100 = 530 dp.
		Button button50 = new Button(context);
		LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(UiHelper.dp(100), UiHelper.dp(40));
		layoutParams5.leftMargin = UiHelper.dp(10);
		button50.setLayoutParams(layoutParams5);
		button50.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
		button50.setText("50");
		button50.setPadding(0, 0, 0, 0);
		button50.setTextColor(0xff6c7a97);
		button50.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		button50.setOnClickListener(buttonClickListener);
		amount50Button = button50;
		
		Button button500 = new Button(context);
		LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(UiHelper.dp(100), UiHelper.dp(40));
		button500.setLayoutParams(layoutParams6);
		button500.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
		button500.setText("500");
		button500.setPadding(0, 0, 0, 0);
		button500.setTextColor(0xff6c7a97);
		button500.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		button500.setOnClickListener(buttonClickListener);
		amount500Button = button500;
		
		Button button1000 = new Button(context);
		LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(UiHelper.dp(100), UiHelper.dp(40));
		button1000.setLayoutParams(layoutParams7);
		button1000.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
		button1000.setText("1000");
		button1000.setPadding(0, 0, 0, 0);
		button1000.setTextColor(0xff6c7a97);
		button1000.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		button1000.setOnClickListener(buttonClickListener);
		amount1000Button = button1000;
		
		Button button5000 = new Button(context);
		LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(UiHelper.dp(100), UiHelper.dp(40));
		button5000.setLayoutParams(layoutParams8);
		button5000.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
		button5000.setText("5000");
		button5000.setPadding(0, 0, 0, 0);
		button5000.setTextColor(0xff6c7a97);
		button5000.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		button5000.setOnClickListener(buttonClickListener);
		amount5000Button = button5000;
		
		layout2.addView(button50);
		layout2.addView(button500);
		layout2.addView(button1000);
		layout2.addView(button5000);
		
		LinearLayout layout3 = new LinearLayout(context);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = UiHelper.dp(10);
		layoutParams.rightMargin = UiHelper.dp(10);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		layout3.setLayoutParams(layoutParams);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		pressedBackground.setCornerRadius(UiHelper.dp(3));
		// The entry row (layout3) is added before the quick-amount row (layout2). It therefore
		// appears above it, even though it is filled in later in this method.
		scrollContent.addView(layout3);
		scrollContent.addView(layout2);
		
		TextView label3 = new TextView(context);
		LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(UiHelper.dp(120), UiHelper.dp(40));
		label3.setText("輸入金額");
		label3.setTextColor(0xff6c7a97);
		label3.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		label3.setLayoutParams(layoutParams9);
		
		EditText inputItem = new EditText(context);
		LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(UiHelper.dp(120), UiHelper.dp(40));
		layoutParams10.leftMargin = UiHelper.dp(10);
		// Pre-fills the field from info.money with a floor of 50. For example "30" shows "50", and
		// "120" shows "120". A value that does not parse, or a null money, throws inside the try,
		// so the field stays empty and the conversion below is skipped.
		try{
			if(Double.parseDouble(info.money) < 50){
				inputItem.setText("50");
			}
			else{
				inputItem.setText(info.money);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		inputItem.setTextColor(0xff6c7a97);
		inputItem.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// DigitsKeyListener(false, true) allows digits and a decimal point but no sign. With the
		// 9-character LengthFilter added below, typed input such as "123456.78" fits, but a tenth
		// character is refused.
		inputItem.setKeyListener(new DigitsKeyListener(false,true));
		inputItem.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
		inputItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		inputItem.setLayoutParams(layoutParams10);
		amountInput = inputItem;
		inputItem.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		inputItem.addTextChangedListener(new PlatAmountTextWatcher(this));
		inputItem.setOnEditorActionListener(new PlatMoneyEditorActionListener(this));
		
		TextView label4 = new TextView(context);
		LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiHelper.dp(40));
		label4.setText("(點)");
		label4.setTextColor(0xff6c7a97);
		label4.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		label4.setLayoutParams(layoutParams11);
		
		TextView label5 = new TextView(context);
		LinearLayout.LayoutParams layoutParams12 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiHelper.dp(40));
		layoutParams12.leftMargin = UiHelper.dp(10);
		label5.setText(Html.fromHtml("<u>獲取豆點</u>"));
		label5.setTextColor(Color.BLUE);
		label5.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		label5.setLayoutParams(layoutParams12);
		label5.setOnClickListener(buttonClickListener);
		detailLink = label5;
		
		layout3.addView(label3);
		layout3.addView(inputItem);
		layout3.addView(label4);
		layout3.addView(label5);
		
		// Snapshot of the field after pre-filling; for example "50" when info.money was "30".
		amountText = amountInput.getText().toString();
		
		LinearLayout layout4 = new LinearLayout(context);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = UiHelper.dp(20);
		layoutParams.rightMargin = UiHelper.dp(10);
		layout4.setOrientation(LinearLayout.HORIZONTAL);
		layout4.setLayoutParams(layoutParams);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		pressedBackground.setCornerRadius(UiHelper.dp(3));
		scrollContent.addView(layout4);
		
		TextView label6 = new TextView(context);
		LinearLayout.LayoutParams layoutParams13 = new LinearLayout.LayoutParams(UiHelper.dp(120), UiHelper.dp(40));
		label6.setText("獲得元寶");
		label6.setTextColor(0xff6c7a97);
		label6.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		label6.setLayoutParams(layoutParams13);
		
		TextView result = new TextView(context);
		LinearLayout.LayoutParams layoutParams14 = new LinearLayout.LayoutParams(UiHelper.dp(140), UiHelper.dp(40));
		layoutParams14.leftMargin = UiHelper.dp(10);
		result.setTextColor(0xff6c7a97);
		result.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		result.setLayoutParams(layoutParams14);
		goldResultView = result;
		
		layout4.addView(label6);
		layout4.addView(result);
		
		LinearLayout layout5 = new LinearLayout(context);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = UiHelper.dp(20);
		layoutParams.bottomMargin = UiHelper.dp(10);
		layout5.setOrientation(LinearLayout.VERTICAL);
		layout5.setLayoutParams(layoutParams);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		pressedBackground.setCornerRadius(UiHelper.dp(3));
		scrollContent.addView(layout5);
		
		Button button = new Button(context);
		LinearLayout.LayoutParams layoutParams15 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams15.gravity = Gravity.CENTER;
		button.setText("儲  值");
		button.setTextColor(Color.WHITE);
		button.setPadding(30, 10, 30, 10);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		button.setLayoutParams(layoutParams15);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xff3b579d,
				0xff3b579d, });
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xff2d4ea1,
				0xff2d4ea1, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		pressedBackground.setCornerRadius(UiHelper.dp(3));
		button.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
		button.setOnClickListener(buttonClickListener);
		saveButton = button;
		
		layout5.addView(button);
		// Starts a conversion only when the field holds text, sending it as a "PLAT_MONEY" amount.
		// After an unparsable info.money the field is empty and no request is made.
		if(!"".equals(amountInput.getText().toString())){
			convertAmountToGold(amountInput.getText().toString(), "PLAT_MONEY");
		}
		// Compares the raw info.money, not the field text. For example money "30" shows 50 in the
		// field, but no quick button is highlighted, because "30" matches none.
		updateAmountSelection(info.money);
		requestPaymentConfig();
		
	}
	
	/**
	 * Shows the amount form, which has two layouts. Both build a row of four price buttons, a
	 * minus/input/plus entry with "(USD)", a result row and a submit button. Bean mode also adds a
	 * payment-type selector row, widens the labels, pre-fills info.money and builds the currency
	 * dropdown. Otherwise defaultAmount is used. Either way the shown amount is sent for
	 * conversion as USD.
	 */
	public void showRechargeForm(final WelvarenTradeInfo info, boolean isBean){
		tradeInfo = info;
		scrollContent.removeAllViews();
		setBackButtonVisible(true);
		LinearLayout scrollContent = new LinearLayout(context);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = UiHelper.dp(20);
		layoutParams.bottomMargin = UiHelper.dp(20);
		layoutParams.leftMargin = UiHelper.dp(30);
		layoutParams.rightMargin = UiHelper.dp(30);
		scrollContent.setOrientation(LinearLayout.VERTICAL);
		scrollContent.setLayoutParams(layoutParams);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		pressedBackground.setCornerRadius(UiHelper.dp(3));
		this.scrollContent.addView(scrollContent);
		
		// with isBean set, a payment-type selector row is shown and wider labels are used
		if(isBean){
			// With a 210 dp label, a 10 dp margin and four 80 dp buttons, the bean price row is
			// 540 dp wide. The plain layout is 120 + 10 + 4 x 100 = 530 dp.
			labelWidth = 210;
			buttonWidth = 80;
			// The adapter is built from the shared AmountStore.currencies list, not from this
			// view's currencyList. showCurrencyList attaches it when the selector's arrow is
			// tapped.
			currencyAdapter = new CurrencyAdapter(context, AmountStore.currencies);
			LinearLayout layout = new LinearLayout(context);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(layoutParams);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			TextView label7 = new TextView(context);
			layoutParams = new LinearLayout.LayoutParams(UiHelper.dp(labelWidth), UiHelper.dp(40));
			label7.setText(LocaleStrings.get("支付方式"));
			label7.setTextColor(0xff6c7a97);
			label7.setTextSize(20);
			label7.setLayoutParams(layoutParams);
			layout.addView(label7);
			
			LinearLayout layout1 = new LinearLayout(context);
			layoutParams = new LinearLayout.LayoutParams(UiHelper.dp(280), UiHelper.dp(40));
			layoutParams.leftMargin = UiHelper.dp(10);
			layout1.setLayoutParams(layoutParams);
			layout1.setOrientation(LinearLayout.HORIZONTAL);
			layout1.setGravity(Gravity.CENTER);
			normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					Color.TRANSPARENT,
					Color.TRANSPARENT, });
			normalBackground.setCornerRadius(UiHelper.dp(3));
			normalBackground.setStroke(UiHelper.dp(1), 0xff3b579d);
			layout1.setBackgroundDrawable(normalBackground);
			layout.addView(layout1);
			
			// Read-only selector row inside a 280 dp bordered box. Its text is filled by
			// buildCurrencyDropdown and changed through the list, and edits reach CardTextWatcher.
			// Only the arrow opens the list.
			currencySelector = new InputRow(context);
			currencySelector.input.setFocusable(false);
			currencySelector.input.setTextColor(Color.BLACK);
			currencySelector.input.setGravity(Gravity.CENTER);
			currencySelector.input.addTextChangedListener(new CardTextWatcher(this));
			currencySelector.iconView.setVisibility(View.GONE);
			currencySelector.arrow.setOnClickListener(dropdownClickListener);
			currencySelector.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
			layout1.addView(currencySelector.container);
			
			scrollContent.addView(layout);
		}
		else{
			labelWidth = 120;
			buttonWidth = 100;
		}
		
		LinearLayout layout2 = new LinearLayout(context);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = UiHelper.dp(20);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		layout2.setLayoutParams(layoutParams);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		pressedBackground.setCornerRadius(UiHelper.dp(3));
		TextView label2 = new TextView(context);
		LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(UiHelper.dp(labelWidth), UiHelper.dp(40));
		label2.setText(LocaleStrings.get("快捷金額"));
		label2.setTextColor(0xff6c7a97);
		label2.setTextSize(20);
		label2.setLayoutParams(layoutParams4);
		layout2.addView(label2);
		
		Button button099 = new Button(context);
		LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(UiHelper.dp(buttonWidth), UiHelper.dp(40));
		layoutParams5.leftMargin = UiHelper.dp(10);
		button099.setLayoutParams(layoutParams5);
		button099.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
		button099.setText("0.99");
		button099.setPadding(0, 0, 0, 0);
		button099.setTextColor(0xff6c7a97);
		button099.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		button099.setOnClickListener(buttonClickListener);
		price099Button = button099;
		
		Button button999 = new Button(context);
		LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(UiHelper.dp(buttonWidth), UiHelper.dp(40));
		button999.setLayoutParams(layoutParams6);
		button999.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
		button999.setText("9.99");
		button999.setPadding(0, 0, 0, 0);
		button999.setTextColor(0xff6c7a97);
		button999.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		button999.setOnClickListener(buttonClickListener);
		price999Button = button999;
		
		Button button4999 = new Button(context);
		LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(UiHelper.dp(buttonWidth), UiHelper.dp(40));
		button4999.setLayoutParams(layoutParams7);
		button4999.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
		button4999.setText("49.99");
		button4999.setPadding(0, 0, 0, 0);
		button4999.setTextColor(0xff6c7a97);
		button4999.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		button4999.setOnClickListener(buttonClickListener);
		price4999Button = button4999;
		
		Button button9999 = new Button(context);
		LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(UiHelper.dp(buttonWidth), UiHelper.dp(40));
		button9999.setLayoutParams(layoutParams8);
		button9999.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
		button9999.setText("99.99");
		button9999.setPadding(0, 0, 0, 0);
		button9999.setTextColor(0xff6c7a97);
		button9999.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		button9999.setOnClickListener(buttonClickListener);
		price9999Button = button9999;
		
		// When the server-supplied price list has at least four entries, its first four replace
		// the default labels in order. For example ["1.99", "4.99", ...] relabels the first two
		// buttons. updatePriceSelection still matches only the fixed defaults.
		if(AmountStore.prices != null && AmountStore.prices.size() >= 4){
			button099.setText(AmountStore.prices.get(0));
			button999.setText(AmountStore.prices.get(1));
			button4999.setText(AmountStore.prices.get(2));
			button9999.setText(AmountStore.prices.get(3));
		}
		
		layout2.addView(button099);
		layout2.addView(button999);
		layout2.addView(button4999);
		layout2.addView(button9999);
		// Read after any relabelling, so it holds the first button's final text.
		selectedPrice = button099.getText().toString();
		
		LinearLayout layout3 = new LinearLayout(context);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = UiHelper.dp(15);
		layoutParams.rightMargin = UiHelper.dp(10);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		layout3.setLayoutParams(layoutParams);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		pressedBackground.setCornerRadius(UiHelper.dp(3));
		scrollContent.addView(layout3);
		scrollContent.addView(layout2);
		
		TextView label3 = new TextView(context);
		LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(UiHelper.dp(labelWidth), UiHelper.dp(40));
		label3.setText(LocaleStrings.get("輸入金額"));
		label3.setTextColor(0xff6c7a97);
		label3.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		label3.setLayoutParams(layoutParams9);
		
		EditText inputItem = new EditText(context);
		LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(UiHelper.dp(120), UiHelper.dp(40));
		inputItem.setTextColor(0xff6c7a97);
		inputItem.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		inputItem.setKeyListener(new DigitsKeyListener(false,true));
		inputItem.setBackgroundDrawable(UiHelper.loadDrawable("btnNoSelect.png"));
		inputItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		inputItem.setLayoutParams(layoutParams10);
		// Bean mode pre-fills info.money as given, with no 50 floor and no parse check. The plain
		// mode uses the shared defaultAmount. Both are set before the length filter is added.
		if(isBean){
			inputItem.setText(info.money);
		}
		else{
			inputItem.setText(defaultAmount);
		}
		amountInputSimple = inputItem;
		inputItem.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		inputItem.addTextChangedListener(new AmountTextWatcher(this));
		inputItem.setOnEditorActionListener(new AmountEditorActionListener(this));
		
		// Minus and plus buttons built from LongClickButton. Each has a separate long-press
		// callback and click listener, and all of them are given this view. They sit on each side
		// of the 120 dp input.
		LongClickButton minusButton = new LongClickButton(context);
		LinearLayout.LayoutParams layoutParams51 = new LinearLayout.LayoutParams(UiHelper.dp(40), UiHelper.dp(40));
		layoutParams51.leftMargin = UiHelper.dp(10);
		layoutParams51.gravity = Gravity.CENTER;
		minusButton.setLayoutParams(layoutParams51);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xffdfdcd9,
				0xffdfdcd9, });
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xffff7901,
				0xffff7901, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		pressedBackground.setCornerRadius(UiHelper.dp(3));
		minusButton.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
		minusButton.setText("-");
		minusButton.setGravity(Gravity.CENTER);
		minusButton.setPadding(0, 0, 0, 0);
		minusButton.setTextColor(0xff6c7a97);
		minusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		minusButton.setLongPressListener(new AmountAdjustCallback(this));
		minusButton.setOnClickListener(new AmountAdjustClickListener(this));
		
		LongClickButton plusButton = new LongClickButton(context);
		LinearLayout.LayoutParams layoutParams52 = new LinearLayout.LayoutParams(UiHelper.dp(40), UiHelper.dp(40));
		layoutParams52.gravity = Gravity.CENTER;
		plusButton.setLayoutParams(layoutParams52);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xffdfdcd9,
				0xffdfdcd9, });
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xffff7901,
				0xffff7901, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		pressedBackground.setCornerRadius(UiHelper.dp(3));
		plusButton.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
		plusButton.setText("+");
		plusButton.setPadding(0, 0, 0, 0);
		plusButton.setTextColor(0xff6c7a97);
		plusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		plusButton.setLongPressListener(new AmountRoundCallback(this));
		plusButton.setOnClickListener(new AmountRoundClickListener(this));
		
		TextView label4 = new TextView(context);
		LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiHelper.dp(40));
		label4.setText("(USD)");
		label4.setTextColor(0xff6c7a97);
		label4.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		label4.setLayoutParams(layoutParams11);
		
		layout3.addView(label3);
		layout3.addView(minusButton);
		layout3.addView(inputItem);
		layout3.addView(plusButton);
		layout3.addView(label4);
		
		// Snapshot of the entry text once the row is built; for example defaultAmount in the plain
		// mode.
		amountTextSimple = amountInputSimple.getText().toString();
		
		LinearLayout layout4 = new LinearLayout(context);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = UiHelper.dp(20);
		layoutParams.rightMargin = UiHelper.dp(10);
		layout4.setOrientation(LinearLayout.HORIZONTAL);
		layout4.setLayoutParams(layoutParams);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		pressedBackground.setCornerRadius(UiHelper.dp(3));
		scrollContent.addView(layout4);
		
		TextView label6 = new TextView(context);
		LinearLayout.LayoutParams layoutParams13 = new LinearLayout.LayoutParams(UiHelper.dp(labelWidth), UiHelper.dp(40));
		label6.setText(LocaleStrings.get("獲得元寶"));
		label6.setTextColor(0xff6c7a97);
		label6.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		label6.setLayoutParams(layoutParams13);
		
		TextView result = new TextView(context);
		LinearLayout.LayoutParams layoutParams14 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiHelper.dp(40));
		layoutParams14.leftMargin = UiHelper.dp(10);
		result.setTextColor(0xff6c7a97);
		result.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		result.setLayoutParams(layoutParams14);
		goldAmountView = result;
		
		layout4.addView(label6);
		layout4.addView(result);
		
		LinearLayout layout5 = new LinearLayout(context);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = UiHelper.dp(10);
		layoutParams.bottomMargin = UiHelper.dp(10);
		layout5.setOrientation(LinearLayout.VERTICAL);
		layout5.setLayoutParams(layoutParams);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xfff2f2f2,
				0xfff2f2f2, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		pressedBackground.setCornerRadius(UiHelper.dp(3));
		scrollContent.addView(layout5);
		
		Button button = new Button(context);
		LinearLayout.LayoutParams layoutParams15 = null;
		// In bean mode the submit button is offset 220 dp, which is the 210 dp label plus the 10
		// dp margin before the input column, so it lines up under the inputs. Otherwise it is
		// centred.
		if(isBean){
			layoutParams15 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiHelper.dp(40));
			layoutParams15.leftMargin = UiHelper.dp(220);
		}
		else{
			layoutParams15 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiHelper.dp(40));
			layoutParams15.gravity = Gravity.CENTER;
		}
		button.setText(LocaleStrings.get("儲  值"));
		button.setTextColor(Color.WHITE);
		button.setPadding(30, 10, 30, 10);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		button.setLayoutParams(layoutParams15);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xff3b579d,
				0xff3b579d, });
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xff2d4ea1,
				0xff2d4ea1, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		pressedBackground.setCornerRadius(UiHelper.dp(3));
		button.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
		button.setOnClickListener(buttonClickListener);
		// The submit button is stored in a different field per mode, so the shared click listener
		// can tell the two forms apart. Bean mode also builds the currency dropdown here, after
		// currencySelector exists.
		if(isBean){
			saveButtonFull = button;
			buildCurrencyDropdown();
		}
		else{
			saveSimpleButton = button;
		}
		
		layout5.addView(button);
		// Unlike showBeanRecharge, this converts even when the amount is empty or null, always
		// with the code "USD".
		if(isBean){
			convertAmountToGold(info.money, "USD");
		}
		else{
			convertAmountToGold(defaultAmount, "USD");
		}
	}
	
	/**
	 * Stores the listener without calling it; the callback field is not used anywhere else in this
	 * class.
	 */
	public  void setCallback(ValueSelectListener callback){
		this.callback = callback;
	}
	
	/**
	 * Shows the loading message and then asks the server for an order id. The dialog is not
	 * dismissed here.
	 */
	public void loadOrderInfo(String callbackInfo) {
		if(loadingDialog != null){
			loadingDialog.show("加載訂單信息");
		}
		requestIngameOrderId(callbackInfo);
	}

	/**
	 * Creates the left header back button on first use, 65 x 36 dp and 13 dp from the left edge,
	 * wired to buttonClickListener. It then shows or hides it. headerLayout must already exist,
	 * which the constructor guarantees before its first call. GONE is used when hiding.
	 */
	public void setBackButtonVisible(boolean visible) {
		if (backButton == null) {
			Button button = new Button(context);
			if (backDrawable == null) {
				backDrawable = UiHelper.loadDrawable("pay_btn_back.png");
				backPressedDrawable = UiHelper.loadDrawable("pay_btn_back_pressed.png");
			}
			Drawable background = UiHelper.stateDrawable(backDrawable, backPressedDrawable);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UiHelper.dp(65), UiHelper.dp(36));
			layoutParams.gravity = Gravity.LEFT | Gravity.CENTER;
			layoutParams.leftMargin = UiHelper.dp(13);
			button.setLayoutParams(layoutParams);
			button.setBackgroundDrawable(background);
			button.setText(LocaleStrings.get("返回"));
			button.setTextColor(0xff64697f);
			button.setVisibility(View.VISIBLE);
			button.setPadding(0, 0, 0, 0);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(13));
			button.setOnClickListener(buttonClickListener);
			backButton = button;
			headerLayout.addView(button);
		}
		if (visible) {
			backButton.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Replaces the scroll content with a single 100 dp box. The box shows a success or failure
	 * headline, the info text with a prefix, and the order id with a prefix. The back button is
	 * made visible so the user can leave.
	 */
	public void showPaymentResult(boolean success, String orderId, String info){
		scrollContent.removeAllViews();
		setBackButtonVisible(true);
		LinearLayout linearLayout = new LinearLayout(context);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(100));
		layoutParams.topMargin = UiHelper.dp(15);
		layoutParams.leftMargin = UiHelper.dp(30);
		layoutParams.rightMargin = UiHelper.dp(30);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xff3b579d,
				0xff3b579d, });
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xff2d4ea1,
				0xff2d4ea1, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		pressedBackground.setCornerRadius(UiHelper.dp(3));
		linearLayout.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
		TextView resultView = new TextView(context);
		resultView.setText(success ? "儲值成功":"儲值失敗");
		resultView.setGravity(Gravity.CENTER);
		resultView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// addView with layoutParams2 makes that object the child's params, replacing the 40 dp
		// margin and 150 dp height set on the info view just above. All three texts share
		// match-parent width and wrap-content height inside the 100 dp box.
		linearLayout.addView(resultView, layoutParams2);
		TextView orderInfoView = new TextView(context);
		orderInfoView.setTextColor(0xffccc000);
		orderInfoView.setText("儲值信息："+info);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(150));
		layoutParams.topMargin = UiHelper.dp(40);
		orderInfoView.setLayoutParams(layoutParams);
		orderInfoView.setGravity(Gravity.CENTER);
		orderInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(15));
		linearLayout.addView(orderInfoView, layoutParams2);
		TextView orderIdView = new TextView(context);
		orderIdView.setText("訂單號："+orderId);
		orderIdView.setTextColor(0xffccc000);
		orderIdView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(15));
		orderIdView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		linearLayout.addView(orderIdView, layoutParams2);
		scrollContent.addView(linearLayout);
	}
	
	/**
	 * Shows an order result page that also works out a remaining balance. The status text, info,
	 * order id, cost and remaining balance are drawn in a FrameLayout. Each row overlaps the
	 * others at the top and is pushed down only by its own top margin. Three freshly built buttons
	 * are placed at the bottom and stored in confirmButton, continueButton and contactButton.
	 * showDetail decides which rows and buttons are visible.
	 */
	public void showOrderResult(boolean success, String orderId, String cost, String info){
		String left = "";
		// left is whatever ExchangeUtil.convert returns for the balance text and the cost, turned
		// into a string. If it throws, left stays empty; that includes the case where balanceView
		// is still null because showBeanRecharge never ran.
		try{
			left = ""+ ExchangeUtil.convert(balanceView.getText().toString(), cost);
		}
		catch(Exception e){
			
		}
		scrollContent.removeAllViews();
		setBackButtonVisible(true);
		FrameLayout resultLayout = new FrameLayout(context);
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		frameParams.gravity = Gravity.CENTER_HORIZONTAL;
		frameParams.topMargin = UiHelper.dp(15);
		frameParams.leftMargin = UiHelper.dp(30);
		frameParams.rightMargin = UiHelper.dp(30);
		resultLayout.setLayoutParams(frameParams);
		TextView orderStatus = new TextView(context);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		orderStatus.setText(success ? "儲值成功":"儲值失敗");
		orderStatus.setGravity(Gravity.CENTER);
		orderStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		orderStatus.setTextColor(0xff6c7a97);
		layoutParams.topMargin = UiHelper.dp(20);
		orderStatus.setLayoutParams(layoutParams);
		resultLayout.addView(orderStatus);
		// Inner frame for the detail rows. FrameLayout places every child at the same top-left, so
		// rows are kept apart by their labels' top margins: 40 dp for info, 60 for order id, 80
		// for cost and 100 for the remaining balance.
		FrameLayout layout1 = new FrameLayout(context);
		FrameLayout.LayoutParams layoutParams15 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams15.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParams15.topMargin = UiHelper.dp(15);
		layoutParams15.leftMargin = UiHelper.dp(30);
		layoutParams15.rightMargin = UiHelper.dp(30);
		layout1.setLayoutParams(layoutParams15);
		resultLayout.addView(layout1);
		LinearLayout layout2 = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout2.setLayoutParams(layoutParams2);
		TextView label1 = new TextView(context);
		label1.setTextColor(0xff6c7a97);
		label1.setText("儲值信息：");
		LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(UiHelper.dp(100), UiHelper.dp(40));
		layoutParams5.topMargin = UiHelper.dp(40);
		label1.setGravity(Gravity.RIGHT);
		label1.setLayoutParams(layoutParams5);
		label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(15));
		TextView value1 = new TextView(context);
		LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(UiHelper.dp(100), UiHelper.dp(40));
		layoutParams6.topMargin = UiHelper.dp(40);
		value1.setTextColor(0xff6c7a97);
		value1.setLayoutParams(layoutParams6);
		value1.setText(info);
		value1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(15));
		layout2.addView(label1);
		layout2.addView(value1);
		layout1.addView(layout2);
		LinearLayout layout3 = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout3.setLayoutParams(layoutParams3);
		TextView label2 = new TextView(context);
		label2.setText("訂單號：");
		label2.setTextColor(0xff6c7a97);
		label2.setGravity(Gravity.RIGHT);
		LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(UiHelper.dp(100), UiHelper.dp(40));
		layoutParams7.topMargin = UiHelper.dp(60);
		label2.setLayoutParams(layoutParams7);
		label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(15));
		TextView value2 = new TextView(context);
		LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiHelper.dp(40));
		layoutParams8.topMargin = UiHelper.dp(60);
		value2.setLayoutParams(layoutParams8);
		value2.setText(orderId);
		value2.setTextColor(0xff6c7a97);
		value2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(15));
		layout3.addView(label2);
		layout3.addView(value2);
		// The order id and cost rows are shown only when showDetail is true. The remaining-balance
		// and info rows are always shown.
		if(!showDetail){
			layout3.setVisibility(View.GONE);
		}
		else{
			layout3.setVisibility(View.VISIBLE);
		}
		layout1.addView(layout3);
		LinearLayout layout4 = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout4.setLayoutParams(layoutParams4);
		TextView label3 = new TextView(context);
		label3.setTextColor(0xff6c7a97);
		label3.setText("消費豆點：");
		label3.setGravity(Gravity.RIGHT);
		LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(UiHelper.dp(100), UiHelper.dp(40));
		layoutParams9.topMargin = UiHelper.dp(80);
		label3.setLayoutParams(layoutParams9);
		label3.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(15));
		TextView value3 = new TextView(context);
		LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiHelper.dp(40));
		layoutParams10.topMargin = UiHelper.dp(80);
		value3.setLayoutParams(layoutParams10);
		value3.setText(cost);
		value3.setTextColor(0xff6c7a97);
		value3.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(15));
		layout4.addView(label3);
		layout4.addView(value3);
		if(!showDetail){
			layout4.setVisibility(View.GONE);
		}
		else{
			layout4.setVisibility(View.VISIBLE);
		}
		layout1.addView(layout4);
		LinearLayout layout5 = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout5.setLayoutParams(layoutParams11);
		TextView label4 = new TextView(context);
		label4.setTextColor(0xff6c7a97);
		label4.setText("剩餘豆點：");
		label4.setGravity(Gravity.RIGHT);
		LinearLayout.LayoutParams layoutParams12 = new LinearLayout.LayoutParams(UiHelper.dp(100), UiHelper.dp(40));
		layoutParams12.topMargin = UiHelper.dp(100);
		label4.setLayoutParams(layoutParams12);
		label4.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(15));
		TextView value4 = new TextView(context);
		LinearLayout.LayoutParams layoutParams13 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiHelper.dp(40));
		layoutParams13.topMargin = UiHelper.dp(100);
		value4.setLayoutParams(layoutParams13);
		value4.setText(left);
		value4.setTextColor(0xff6c7a97);
		value4.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(15));
		layout5.addView(label4);
		layout5.addView(value4);
		layout1.addView(layout5);
		LinearLayout layout6 = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams14 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams14.topMargin = UiHelper.dp(210);
		layout6.setLayoutParams(layoutParams14);
		Button confirm = new Button(context);
		confirm.setTextColor(Color.WHITE);
		confirm.setText("確      認");
		LinearLayout.LayoutParams layoutParams16 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams16.topMargin = UiHelper.dp(160);
		layoutParams16.leftMargin = UiHelper.dp(25);
		confirm.setLayoutParams(layoutParams16);
		confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		confirm.setPadding(60, 10, 60, 10);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xff3b579d,
				0xff3b579d, });
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xff2d4ea1,
				0xff2d4ea1, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		pressedBackground.setCornerRadius(UiHelper.dp(3));
		confirm.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
		confirm.setOnClickListener(buttonClickListener);
		confirmButton = confirm;
		
		Button next = new Button(context);
		LinearLayout.LayoutParams layoutParams17 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams17.topMargin = UiHelper.dp(160);
		layoutParams17.leftMargin = UiHelper.dp(20);
		next.setLayoutParams(layoutParams17);
		next.setText("繼續儲值");
		next.setTextColor(Color.WHITE);
		next.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		next.setPadding(60, 10, 60, 10);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xff3b579d,
				0xff3b579d, });
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xff2d4ea1,
				0xff2d4ea1, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		pressedBackground.setCornerRadius(UiHelper.dp(3));
		next.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
		next.setOnClickListener(buttonClickListener);
		continueButton = next;
		
		Button contact = new Button(context);
		LinearLayout.LayoutParams layoutParams18 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams18.topMargin = UiHelper.dp(160);
		layoutParams18.leftMargin = UiHelper.dp(20);
		contact.setLayoutParams(layoutParams18);
		contact.setText("聯繫客服");
		contact.setTextColor(Color.WHITE);
		contact.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		contact.setPadding(60, 10, 60, 10);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xff3b579d,
				0xff3b579d, });
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xff2d4ea1,
				0xff2d4ea1, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		pressedBackground.setCornerRadius(UiHelper.dp(3));
		contact.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
		contact.setOnClickListener(buttonClickListener);
		contactButton = contact;
		// The contact button is the opposite of the detail rows: hidden when showDetail is true
		// and shown when it is false.
		if(showDetail){
			contact.setVisibility(View.GONE);
		}
		else{
			contact.setVisibility(View.VISIBLE);
		}
		layout6.addView(confirm);
		layout6.addView(next);
		layout6.addView(contact);
		layout1.addView(layout6);
		scrollContent.addView(resultLayout);
	}
	
	/**
	 * Shows the card form. The card number row, password row and submit button are built once and
	 * then reused on every visit, so typed text survives leaving and coming back. Clearing
	 * scrollContent first detaches the cached layout, which must happen before it can be added
	 * again.
	 */
	public void showMyCardForm(){
		scrollContent.removeAllViews();
		setBackButtonVisible(true);
		if(mycardLayout == null){
			mycardLayout = new LinearLayout(context);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1;
			mycardLayout.setLayoutParams(layoutParams);
			mycardLayout.setBackgroundColor(Color.WHITE);
			mycardLayout.setOrientation(LinearLayout.VERTICAL);
			
			TextView titleText = new TextView(context);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = UiHelper.dp(15);
			titleText.setLayoutParams(layoutParams);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
			titleText.setTextColor(Color.BLACK);
			titleText.setText("請輸入Mycard卡號及密碼");
			mycardLayout.addView(titleText);
			
			LinearLayout layout1 = new LinearLayout(context);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = UiHelper.dp(10);
			layout1.setLayoutParams(layoutParams);
			layout1.setOrientation(LinearLayout.VERTICAL);
			layout1.setGravity(Gravity.CENTER);
			normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					Color.TRANSPARENT,
					Color.TRANSPARENT, });
			normalBackground.setCornerRadius(UiHelper.dp(3));
			normalBackground.setStroke(UiHelper.dp(1), 0xff3b579d);
			layout1.setBackgroundDrawable(normalBackground);
			mycardLayout.addView(layout1);
			cardNumberInput = new InputRow(context);
			cardNumberInput.input.setHint("請輸入Mycard卡號");
			cardNumberInput.iconView.setVisibility(View.GONE);
			cardNumberInput.arrow.setVisibility(View.GONE);
			cardNumberInput.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
			layout1.addView(cardNumberInput.container);
			
			LinearLayout layout2 = new LinearLayout(context);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = UiHelper.dp(10);
			layout2.setLayoutParams(layoutParams);
			layout2.setOrientation(LinearLayout.VERTICAL);
			layout2.setGravity(Gravity.CENTER);
			normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					Color.TRANSPARENT,
					Color.TRANSPARENT, });
			normalBackground.setCornerRadius(UiHelper.dp(3));
			normalBackground.setStroke(UiHelper.dp(1), 0xff3b579d);
			layout2.setBackgroundDrawable(normalBackground);
			mycardLayout.addView(layout2);
			// The password row comes from PasswordInputRow, while the card number row uses
			// InputRow with its icon and arrow hidden. Both inputs are limited to 50 characters.
			passwordInput = new PasswordInputRow(context);
			passwordInput.input.setHint("請輸入密碼");
			passwordInput.iconView.setVisibility(View.GONE);
			passwordInput.iconView.setVisibility(View.GONE);
			passwordInput.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
			layout2.addView(passwordInput.container);
			
			Button button = new Button(context);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = UiHelper.dp(30);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			button.setLayoutParams(layoutParams);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
			button.setTextColor(Color.WHITE);
			button.setText("儲值");
			button.setPadding(60, 10, 60, 10);
			normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff3b579d,
					0xff3b579d, });
			pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff2d4ea1,
					0xff2d4ea1, });
			normalBackground.setCornerRadius(UiHelper.dp(3));
			pressedBackground.setCornerRadius(UiHelper.dp(3));
			button.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
			button.setOnClickListener(buttonClickListener);
			mycardSaveButton = button;
			mycardLayout.addView(button);
		}
		scrollContent.addView(mycardLayout);
	}
	
	/**
	 * Sends the caller's info string as callback_info, with the common client parameters and the
	 * token. OrderIdCallback is given this view for the reply.
	 */
	public void requestIngameOrderId(String info){
		String url = ApiConfig.baseUrl + "pay/mycard/ingame_get_order_id/";
		RequestParams urlParams = new RequestParams();
		LoginManager.getInstance();
		LoginManager.clientInfo.addCommonParams(urlParams);
		urlParams.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentAccount().accessToken);
		urlParams.addQueryStringParameter("callback_info", info);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET, url, urlParams, new OrderIdCallback(this));
	}
	
	/**
	 * Shows a sub-menu of three buttons, each built once with the same full-width style and made
	 * visible. They are re-added in a fixed order after the content is cleared, and the back
	 * button is shown.
	 */
	public void showPointCardMenu(){
		scrollContent.removeAllViews();
		setBackButtonVisible(true);
		if(pointCardButton == null){
			Button button = new Button(context);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(40));
			layoutParams.topMargin = UiHelper.dp(15);
			layoutParams.leftMargin = UiHelper.dp(30);
			layoutParams.rightMargin = UiHelper.dp(30);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			button.setLayoutParams(layoutParams);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
			button.setTextColor(Color.WHITE);
			button.setText("點數卡儲值");
			button.setPadding(0, 0, 0, 0);
			normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff3b579d,
					0xff3b579d, });
			pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff2d4ea1,
					0xff2d4ea1, });
			normalBackground.setCornerRadius(UiHelper.dp(3));
			pressedBackground.setCornerRadius(UiHelper.dp(3));
			button.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
			button.setOnClickListener(buttonClickListener);
			button.setVisibility(View.VISIBLE);
			pointCardButton = button;
		}
		scrollContent.addView(pointCardButton);
		
		if(onlinePointButton == null){
			Button button = new Button(context);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(40));
			layoutParams.topMargin = UiHelper.dp(15);
			layoutParams.leftMargin = UiHelper.dp(30);
			layoutParams.rightMargin = UiHelper.dp(30);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			button.setLayoutParams(layoutParams);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
			button.setTextColor(Color.WHITE);
			button.setText("線上點數服務");
			button.setPadding(0, 0, 0, 0);
			normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff3b579d,
					0xff3b579d, });
			pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff2d4ea1,
					0xff2d4ea1, });
			normalBackground.setCornerRadius(UiHelper.dp(3));
			pressedBackground.setCornerRadius(UiHelper.dp(3));
			button.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
			button.setOnClickListener(buttonClickListener);
			button.setVisibility(View.VISIBLE);
			onlinePointButton = button;
		}
		scrollContent.addView(onlinePointButton);
		
		if(memberPointButton == null){
			Button button = new Button(context);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(40));
			layoutParams.topMargin = UiHelper.dp(15);
			layoutParams.leftMargin = UiHelper.dp(30);
			layoutParams.rightMargin = UiHelper.dp(30);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			button.setLayoutParams(layoutParams);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
			button.setTextColor(Color.WHITE);
			button.setText("會員扣點儲值");
			button.setPadding(0, 0, 0, 0);
			normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff3b579d,
					0xff3b579d, });
			pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff2d4ea1,
					0xff2d4ea1, });
			normalBackground.setCornerRadius(UiHelper.dp(3));
			pressedBackground.setCornerRadius(UiHelper.dp(3));
			button.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
			button.setOnClickListener(buttonClickListener);
			button.setVisibility(View.VISIBLE);
			memberPointButton = button;
		}
		scrollContent.addView(memberPointButton);
	}
	
	/**
	 * Shows a two-button sub-menu in the same style. The buttons are created once, kept visible
	 * and re-added after clearing, so they appear in a fixed order.
	 */
	public void showMolMenu(){
		scrollContent.removeAllViews();
		setBackButtonVisible(true);
		if(molPrepaidButton == null){
			Button button = new Button(context);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(40));
			layoutParams.topMargin = UiHelper.dp(15);
			layoutParams.leftMargin = UiHelper.dp(30);
			layoutParams.rightMargin = UiHelper.dp(30);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			button.setLayoutParams(layoutParams);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
			button.setTextColor(Color.WHITE);
			button.setText("Mol-Prepaid Card");
			button.setPadding(0, 0, 0, 0);
			normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff3b579d,
					0xff3b579d, });
			pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff2d4ea1,
					0xff2d4ea1, });
			normalBackground.setCornerRadius(UiHelper.dp(3));
			pressedBackground.setCornerRadius(UiHelper.dp(3));
			button.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
			button.setOnClickListener(buttonClickListener);
			button.setVisibility(View.VISIBLE);
			molPrepaidButton = button;
		}
		scrollContent.addView(molPrepaidButton);
		
		if(molEWalletButton == null){
			Button button = new Button(context);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(40));
			layoutParams.topMargin = UiHelper.dp(15);
			layoutParams.leftMargin = UiHelper.dp(30);
			layoutParams.rightMargin = UiHelper.dp(30);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			button.setLayoutParams(layoutParams);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
			button.setTextColor(Color.WHITE);
			button.setText("Mol-E-Wallet");
			button.setPadding(0, 0, 0, 0);
			normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff3b579d,
					0xff3b579d, });
			pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
					0xff2d4ea1,
					0xff2d4ea1, });
			normalBackground.setCornerRadius(UiHelper.dp(3));
			pressedBackground.setCornerRadius(UiHelper.dp(3));
			button.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
			button.setOnClickListener(buttonClickListener);
			button.setVisibility(View.VISIBLE);
			molEWalletButton = button;
		}
		scrollContent.addView(molEWalletButton);
	}
	
	/**
	 * Shows a form with two read-only selector rows and a submit button. The selectors are rebuilt
	 * on every call, so earlier selections are not carried over. It ends by building the amount
	 * dropdown, which needs both selectors to exist so it can put the first loaded entries into
	 * them.
	 */
	public void showAmountForm(){
		scrollContent.removeAllViews();
		setBackButtonVisible(true);
		LinearLayout layout1 = new LinearLayout(context);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = UiHelper.dp(10);
		layout1.setLayoutParams(layoutParams);
		layout1.setOrientation(LinearLayout.VERTICAL);
		layout1.setGravity(Gravity.CENTER);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				Color.TRANSPARENT,
				Color.TRANSPARENT, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		normalBackground.setStroke(UiHelper.dp(1), 0xff3b579d);
		layout1.setBackgroundDrawable(normalBackground);
		// Amount selector: not focusable, centred black text, 50-character limit. Its text changes
		// go to AmountSelectorTextWatcher, and its arrow opens the list through the shared
		// dropdownClickListener.
		amountSelector = new InputRow(context);
		amountSelector.input.setFocusable(false);
		amountSelector.input.setTextColor(Color.BLACK);
		amountSelector.input.setGravity(Gravity.CENTER);
		amountSelector.input.addTextChangedListener(new AmountSelectorTextWatcher(this));
		amountSelector.iconView.setVisibility(View.GONE);
		amountSelector.arrow.setOnClickListener(dropdownClickListener);
		amountSelector.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		layout1.addView(amountSelector.container);
		scrollContent.addView(layout1);
		
		LinearLayout layout2 = new LinearLayout(context);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = UiHelper.dp(10);
		layout2.setLayoutParams(layoutParams);
		layout2.setOrientation(LinearLayout.VERTICAL);
		layout2.setGravity(Gravity.CENTER);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				Color.TRANSPARENT,
				Color.TRANSPARENT, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		normalBackground.setStroke(UiHelper.dp(1), 0xff3b579d);
		layout2.setBackgroundDrawable(normalBackground);
		// Currency selector for this form. It reports to CurrencyTextWatcher, not the
		// CardTextWatcher used by the bean-mode form, so the two forms react to currency changes
		// through different classes.
		currencySelector = new InputRow(context);
		currencySelector.input.setFocusable(false);
		currencySelector.input.setTextColor(Color.BLACK);
		currencySelector.input.setGravity(Gravity.CENTER);
		currencySelector.input.addTextChangedListener(new CurrencyTextWatcher(this));
		currencySelector.iconView.setVisibility(View.GONE);
		currencySelector.arrow.setOnClickListener(dropdownClickListener);
		currencySelector.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		layout2.addView(currencySelector.container);
		scrollContent.addView(layout2);
		
		Button button = new Button(context);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = UiHelper.dp(30);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		button.setLayoutParams(layoutParams);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
		button.setTextColor(Color.WHITE);
		button.setText("儲值");
		button.setPadding(60, 10, 60, 10);
		normalBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xff3b579d,
				0xff3b579d, });
		pressedBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] {
				0xff2d4ea1,
				0xff2d4ea1, });
		normalBackground.setCornerRadius(UiHelper.dp(3));
		pressedBackground.setCornerRadius(UiHelper.dp(3));
		button.setBackgroundDrawable(UiHelper.stateDrawable(normalBackground, pressedBackground));
		button.setOnClickListener(buttonClickListener);
		walletSaveButton = button;
		scrollContent.addView(button);
		// Called last, and once per visit, so each visit adds a new hidden overlay to rootLayout
		// and dropdownLayout points at it.
		buildAmountDropdown();
	}
	
	/**
	 * Hides the newest overlay and turns both selector arrows back down. Checking each selector
	 * for null lets this run when only one of the forms has been built. It does nothing before any
	 * dropdown exists.
	 */
	protected void hideDropdown() {
		if (dropdownLayout != null) {
			dropdownLayout.setVisibility(View.GONE);
			if(amountSelector != null){
				amountSelector.arrow.setImageDrawable(amountSelector.arrowDown);
			}
			if(currencySelector != null){
				currencySelector.arrow.setImageDrawable(currencySelector.arrowDown);
			}
		}
	}
	
	/**
	 * True only when an overlay has been built and is currently visible. GONE, or a dropdownLayout
	 * that is still null, both give false.
	 */
	protected boolean isDropdownShowing() {
		return dropdownLayout != null && dropdownLayout.getVisibility() == View.VISIBLE;
	}
}
