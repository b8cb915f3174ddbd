package com.welvovio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.welvovio.R;
import com.welvovio.model.RechargeBean;
import com.phonepe.intent.sdk.api.B2BPGRequestBuilder;
import com.phonepe.intent.sdk.api.PhonePe;
import com.phonepe.intent.sdk.api.models.PhonePeEnvironment;

import cache.AppCache;
import callback.ResultCallback;
import config.AppConstants;
import config.AppHelper;
import listener.ActionListener;
import listener.ActivityCallback;
import prefs.SessionManager;
import java.util.ArrayList;
import org.json.JSONObject;

import wg.g_2;

/**
 * Handles bill fetches, order creation for three payment methods, recent transactions and recharge
 * results. The sections for fields 6, 7 and 8 are each checked by their own validate method before
 * a payment goes ahead.
 */
public class DyanmicActivity extends AppCompatActivity
		implements View.OnClickListener, ActionListener, ActivityCallback, ResultCallback {
	public static final String TAG = DyanmicActivity.class.getSimpleName();
	public ArrayAdapter<String> operatorAdapter;

	public Button payButton;
	public Context appContext;

	public RecyclerView lastTenRecycler;
	public LastTenAdapter recentAdapter;
	public AppHelper appHelper;
	public SessionManager session;
	public EditText amountInput, amountInput2, field6Textbox, field6Multiline, field6Dropdown, field7Textbox,
			field7Multiline, field7Dropdown, field8Textbox, field8Multiline, field8Dropdown;
	public vq.c_2 resultDialog;
	public TextView extraText, billNumber, billDate, amountLabel, acPay, acPartPayment, billMax, billDue, billAmount,
			billExtraText, addInfo, billCustName;
	public ImageView billIcon;

	public LinearLayout amountLayout2, field6MultilineLayout;

	public LinearLayout field5DropdownLayout;
	public ArrayList<String> field5Options;

	public String currentSelection = null;
	public boolean billFetched2 = false;

	public String errorText = null;
	public boolean field5DropdownShown = false;
	public String errorText2 = "invalid ";

	public String pendingFourValue = null;
	public boolean field5Mandatory = false;

	// first optional input section
	public boolean field6Shown = false, field6TextboxShown = false, field6MultilineShown = false,
			field6DropdownShown = false, field6FileShown = false;
	public String field6Error = "invalid ";
	public String firstSectionValue = null;
	public boolean field6Mandatory = false;
	// second optional input section
	public boolean field7Shown = false, field7TextboxShown = false, field7MultilineShown = false,
			field7DropdownShown = false, field7FileShown = false;
	public String secondSectionError = "invalid ";
	public String secondSectionValue = null;
	public boolean field7Mandatory = false;
	// third optional input section
	public boolean field8Shown = false, field8TextboxShown = false, field8MultilineShown = false,
			field8DropdownShown = false, field8FileShown = false;
	public String thirdSectionError = "invalid ";
	public String photo8Data = null;

	public boolean field8Mandatory = false;
	/**
	 * paymentMethod decides which ORDERID branch runs. With the default "Wallet", an ORDERID
	 * response matches none of them and falls through to the generic error dialog.
	 */
	public String orderId = "0", deepLink = "0", callbackUrl = "0", paymentMethod = "Wallet";
	public String apiEndpoint = "", checksum = "", base64Body = "", appId = "", merchantId = "", environment = "";

	/**
	 * Dispatches on requestType. The whole body sits in one try block, so a malformed response is
	 * logged through g_2 and never reaches the caller.
	 */
	@Override
	public void onServiceResponse(String requestType, String responseString) {
		try {
			// The progress indicator is hidden before any branch runs, so it is cleared on errors
			// and unknown request types too.
			hideProgress();
			if (requestType.equals("BILL")) {
				try {
					if (responseString.equals("true")) {
						// Only the first bill entry is shown. An empty or null list leaves the
						// bill layout untouched.
						if (AppCache.billList != null && AppCache.billList.size() > 0) {

							View billLayout = findViewById(R.id.txt);
							billLayout.setVisibility(View.VISIBLE);
							// A field counts as missing when it is null, empty or the literal text
							// "null". Missing fields are blanked and set to GONE.
							if (AppCache.billList.get(0).getCustomername() != null
									&& !AppCache.billList.get(0).getCustomername().equals("null")
									&& AppCache.billList.get(0).getCustomername().length() > 0) {
								billCustName.setText(AppCache.billList.get(0).getCustomername());
							} else {
								billCustName.setText("");
								billCustName.setVisibility(View.GONE);
							}
							if (AppCache.billList.get(0).getBillnumber() != null
									&& !AppCache.billList.get(0).getBillnumber().equals("null")
									&& AppCache.billList.get(0).getBillnumber().length() > 0) {
								billNumber.setText("Bill Number : " + AppCache.billList.get(0).getBillnumber());
							} else {
								billNumber.setText("Bill Number : ");
								billNumber.setVisibility(View.GONE);
							}
							if (AppCache.billList.get(0).getBillAmount() != null
									&& !AppCache.billList.get(0).getBillAmount().equals("null")
									&& AppCache.billList.get(0).getBillAmount().length() > 0) {
								// bill amount available
								billAmount.setText("₹ " + AppCache.billList.get(0).getBillAmount());
								// The fetched amount is copied into the editable amount field,
								// with the cursor placed after the last digit.
								amountInput2.setText(AppCache.billList.get(0).getBillAmount());
								amountInput2.setSelection(AppCache.billList.get(0).getBillAmount().length());
								focusView(amountInput2);
								View rechargeLayout = findViewById(R.id.recharge);
								rechargeLayout.setVisibility(View.VISIBLE);

							} else {
								// no bill
								billAmount.setText("N/A");
								billAmount.setVisibility(View.GONE);
								amountInput2.setText("");
								View rechargeLayout = findViewById(R.id.recharge);
								rechargeLayout.setVisibility(View.GONE);
							}
							if (AppCache.billList.get(0).getBilldate() != null
									&& !AppCache.billList.get(0).getBilldate().equals("null")
									&& AppCache.billList.get(0).getBilldate().length() > 0) {
								billDate.setText("Bill Date : " + AppCache.billList.get(0).getBilldate());
							} else {
								billDate.setText("Bill Date : ");
								billDate.setVisibility(View.GONE);
							}
							if (AppCache.billList.get(0).getBillperiod() != null
									&& !AppCache.billList.get(0).getBillperiod().equals("null")
									&& AppCache.billList.get(0).getBillperiod().length() > 0) {
								amountLabel.setText("Bill Period : " + AppCache.billList.get(0).getBillperiod());
							} else {
								amountLabel.setText("Bill Period : ");
								amountLabel.setVisibility(View.GONE);
							}
							billExtraText.setVisibility(View.GONE);
							// The due date also treats the literal "NA" as missing.
							if (AppCache.billList.get(0).getDueDate() != null
									&& !AppCache.billList.get(0).getDueDate().equals("null")
									&& !AppCache.billList.get(0).getDueDate().equals("NA")
									&& AppCache.billList.get(0).getDueDate().length() > 0) {
								billDue.setText("Bill Due Date : " + AppCache.billList.get(0).getDueDate());
							} else {
								billDue.setText("");
								billDue.setVisibility(View.GONE);
							}
							String maxBillP = AppCache.billList.get(0).getMaxBillAmount();
							if (AppCache.billList.get(0).getMaxBillAmount() != null
									&& !AppCache.billList.get(0).getMaxBillAmount().equals("null")
									&& AppCache.billList.get(0).getMaxBillAmount().length() > 0) {
								billMax.setText("Max Bill Amt : " + AppCache.billList.get(0).getMaxBillAmount());
							} else {
								billMax.setText("");
								billMax.setVisibility(View.GONE);
							}

							acPay.setVisibility(View.GONE);
							acPartPayment.setVisibility(View.GONE);
							if (AppCache.billList.get(0).getAcceptPartPay() != null
									&& !AppCache.billList.get(0).getAcceptPartPay().equals("null")
									&& AppCache.billList.get(0).getAcceptPartPay().length() > 0) {
								// Only the exact text "true" shows the Amt view. The pay button
								// label is built from amountInput2 in both cases, so it shows the
								// bill amount filled in above.
								if (AppCache.billList.get(0).getAcceptPartPay().equals("true")) {
									// partial enabled
									View amt = findViewById(R.id.Amt);
									amt.setVisibility(View.VISIBLE);
									payButton.setText(getString(R.string.rech_pay) + "  " + AppConstants.AMOUNT_PREFIX
											+ amountInput2.getText().toString().trim());
								} else {
									// partial disabled
									View amt = findViewById(R.id.Amt);
									amt.setVisibility(View.GONE);
									payButton.setText(getString(R.string.rech_pay) + "  " + AppConstants.AMOUNT_PREFIX
											+ amountInput2.getText().toString().trim());
								}

							}
							// Each entry becomes one "name : value" line. For example, two entries
							// give "A : 1\nB : 2\n".
							if (AppCache.additionalInfoList.size() > 0) {
								View addInfoLayout = findViewById(R.id.addinfo);
								addInfoLayout.setVisibility(View.VISIBLE);
								String addinfoTxt = "";
								for (int i = 0; i < AppCache.additionalInfoList.size(); i++) {
									addinfoTxt = addinfoTxt + AppCache.additionalInfoList.get(i).getName() + " : "
											+ AppCache.additionalInfoList.get(i).getValue() + "\n";
								}
								addInfo.setText(addinfoTxt);
							}
						}

					} else if (responseString.equals("false")) {
						// This reads the status message from the first bill entry. With an empty
						// list the call throws, and the inner catch logs it without showing a
						// dialog.
						Dialog df = new vq.c_2(appContext, 3)
								.p(getString(R.string.oops))
								.n(AppCache.billList.get(0).getStatusMessage());
						df.show();
					} else {
						Dialog df = new vq.c_2(appContext, 3)
								.p(getString(R.string.oops))
								.n(getString(R.string.something));
						df.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					g_2.a().c(TAG + " BILL ST");
					g_2.a().d(e);
				}
			} else if (requestType.equals("ORDERID")
					&& paymentMethod.equals("UPI_MROBO")) {
				// A response of "null", "" or "[]" means no order was created.
				if (responseString.equals("null") || responseString.equals("")
						|| responseString.equals("[]")) {
					Toast.makeText(appContext, R.string.something_try, Toast.LENGTH_LONG)
							.show();
				} else {
					JSONObject responseObj = new JSONObject(responseString);
					// order id
					if (responseObj.has("orderid")) {
						orderId = responseObj.getString("orderid") + "";
					} else {
						orderId = "";
					}
					// deep link
					if (responseObj.has("deeplink")) {
						deepLink = responseObj.getString("deeplink") + "";
					} else {
						deepLink = "upi://pay";
					}
					// callback link
					if (responseObj.has("callback")) {
						callbackUrl = responseObj.getString("callback") + "";
					} else {
						callbackUrl = "";
					}

					// open a custom tab for upi payment
					if (deepLink.length() > 0) {
						r.b_2.a_2 builder = new r.b_2.a_2();
						int colorInt = y2.a_2.c(this,
								R.color.colorPrimary);
						builder.c(colorInt);
						// The intent is pinned to the Chrome package. If Chrome is absent, the
						// launch throws and the outer catch logs it.
						builder.a().a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						builder.a().a.setPackage("com.android.chrome");
						builder.a().a(appContext, Uri.parse(deepLink));
						((Activity) appContext).startActivityForResult(builder.a().a,
								4400, null);
					} else {
						Toast.makeText(appContext, R.string.something_try, Toast.LENGTH_LONG)
								.show();
					}
				}
			} else if (requestType.equals("ORDERID")
					&& paymentMethod.equals("UPI_ICICI")) {
				if (responseString.equals("null") || responseString.equals("")
						|| responseString.equals("[]")) {
					Toast.makeText(appContext, R.string.something_try, Toast.LENGTH_LONG)
							.show();
				} else {
					JSONObject responseObj = new JSONObject(responseString);
					// order id
					if (responseObj.has("orderid")) {
						orderId = responseObj.getString("orderid") + "";
					} else {
						orderId = "";
					}
					// deep link
					if (responseObj.has("deeplink")) {
						deepLink = responseObj.getString("deeplink") + "";
					} else {
						deepLink = "upi://pay";
					}
					// callback link
					if (responseObj.has("callback")) {
						callbackUrl = responseObj.getString("callback") + "";
					} else {
						callbackUrl = "";
					}

					// let the user pick a upi app for payment
					if (deepLink.length() > 0) {
						Intent i = new Intent();
						i.setAction(Intent.ACTION_VIEW);
						i.setData(Uri.parse(deepLink));
						// Unlike the branch above, this one leaves the choice of UPI app to the
						// user.
						startActivityForResult(Intent.createChooser(i, "Pay with..."), 4400,
								null);
					} else {
						Toast.makeText(appContext, R.string.something_try, Toast.LENGTH_LONG)
								.show();
					}
				}
			} else if (requestType.equals("ORDERID")
					&& paymentMethod.equals("PG_PHONEPE")) {
				if (responseString.equals("null") || responseString.equals("")
						|| responseString.equals("[]")) {
					Toast.makeText(appContext, R.string.something_try, Toast.LENGTH_LONG)
							.show();
				} else {

					JSONObject responseObj = new JSONObject(responseString);
					// order id
					if (responseObj.has("orderid")) {
						orderId = responseObj.getString("orderid") + "";
					} else {
						orderId = "";
					}

					// callback link
					if (responseObj.has("redirectUrl")) {
						callbackUrl = responseObj.getString("redirectUrl") + "";
					} else {
						// Missing redirectUrl and apiendpoint both default to a non-empty URL. In
						// practice only checksum and base64body can block the launch below.
						callbackUrl = "https://www.phonepe.com/";
					}

					// apiendpoint
					if (responseObj.has("apiendpoint")) {
						apiEndpoint = responseObj.getString("apiendpoint") + "";
					} else {
						apiEndpoint = "https://www.phonepe.com/";
					}

					// checksum
					if (responseObj.has("checksum")) {
						checksum = responseObj.getString("checksum") + "";
					} else {
						checksum = "";
					}

					// base64body
					if (responseObj.has("base64body")) {
						base64Body = responseObj.getString("base64body") + "";
					} else {
						base64Body = "";
					}

					// appid
					if (responseObj.has("appid")) {
						appId = responseObj.getString("appid") + "";
					} else {
						appId = "";
					}

					// mid
					if (responseObj.has("mid")) {
						merchantId = responseObj.getString("mid") + "";
					} else {
						merchantId = "";
					}

					// environment
					if (responseObj.has("environment")) {
						environment = responseObj.getString("environment") + "";
					} else {
						environment = "";
					}

					// open PhonePe for payment
					if (apiEndpoint.length() > 0 && checksum.length() > 0 && base64Body.length() > 0) {

						// Only RELEASE or SANDBOX, in any letter case, calls PhonePe.init. Any
						// other value, including a missing key, skips init and builds the intent
						// directly.
						if(environment.equalsIgnoreCase("RELEASE")){
							PhonePe.init(appContext, PhonePeEnvironment.RELEASE,merchantId,appId);
						}else if(environment.equalsIgnoreCase("SANDBOX")){
							PhonePe.init(appContext, PhonePeEnvironment.SANDBOX,merchantId,appId);
						}

						B2BPGRequestBuilder b2BPGRequestBuilder = new B2BPGRequestBuilder();
						b2BPGRequestBuilder.setData(base64Body);
						b2BPGRequestBuilder.setChecksum(checksum);
						b2BPGRequestBuilder.setUrl(apiEndpoint);
						// The built request carries the server-supplied body, checksum and
						// endpoint as given. This client does not compute any of them.
						Intent implicitIntent = PhonePe.getImplicitIntent(DyanmicActivity.this, b2BPGRequestBuilder.build(), "");
						startActivityForResult(implicitIntent, 4400);

					} else {
						Toast.makeText(appContext, R.string.something_try, Toast.LENGTH_LONG)
								.show();
					}
				}
			} else if (requestType.equals("ERROR")) {
				Dialog df = new vq.c_2(appContext, 3)
						.p(getString(R.string.oops))
						.n(responseString);
				df.show();
			} else if (requestType.equals("LAST")) {
				// A fresh adapter is built on every LAST response over the shared AppCache list,
				// laid out horizontally.
				recentAdapter = new LastTenAdapter(AppCache.lastTenList);
				LinearLayoutManager HLayout = new LinearLayoutManager(appContext,
						LinearLayoutManager.HORIZONTAL, false);
				lastTenRecycler.setLayoutManager(HLayout);
				lastTenRecycler.setAdapter(recentAdapter);
			} else {
				Dialog df = new vq.c_2(appContext, 3)
						.p(getString(R.string.oops))
						.n(responseString);
				df.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			g_2.a().c(TAG + " ONST");
			g_2.a().d(e);
		}
	}

	/**
	 * Returns true when the section is hidden or optional. Otherwise only the first shown input
	 * kind is checked, in the order textbox, multiline, dropdown, file.
	 */
	public final boolean validateFirstSection() {
		try {
			if (field6Shown) {
				if (field6Mandatory) {
					if (field6TextboxShown) {
						// Input is trimmed, so text made only of whitespace counts as empty.
						if (!(field6Textbox.getText().toString().trim().length() < 1)) {
							// no error
						} else {
							// error
							Dialog df = new vq.c_2(appContext, 3)
									.p(appContext.getResources().getString(R.string.oops))
									.n(field6Error);
							df.show();
							return false;
						}
					} else if (field6MultilineShown) {
						if (!(field6Multiline.getText().toString().trim().length() < 1)) {

						} else {
							Dialog df = new vq.c_2(appContext, 3)
									.p(appContext.getResources().getString(R.string.oops))
									.n(field6Error);
							df.show();
							return false;
						}
					} else if (field6DropdownShown) {
						if (!(field6Dropdown.getText().toString().trim().length() < 1)) {

						} else {
							Dialog df = new vq.c_2(appContext, 3)
									.p(appContext.getResources().getString(R.string.oops))
									.n(field6Error);
							df.show();
							return false;
						}
					} else if (field6FileShown) {
						// A null firstSectionValue throws here. The catch turns that into false,
						// and no dialog is shown.
						if (!(firstSectionValue.length() < 1)) {

						} else {

							Dialog df = new vq.c_2(appContext, 3)
									.p(appContext.getResources().getString(R.string.oops))
									.n(field6Error);
							df.show();
							return false;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			g_2.a().c(TAG + " VDO");
			g_2.a().d(e);
			return false;
		}
		return true;
	}

	/**
	 * Same rules as validateFirstSection, applied to the field 7 inputs and secondSectionValue.
	 */
	public final boolean validateSecondSection() {
		try {
			if (field7Shown) {
				if (field7Mandatory) {
					if (field7TextboxShown) {
						if (!(field7Textbox.getText().toString().trim().length() < 1)) {
							// no error
						} else {
							// error
							Dialog df = new vq.c_2(appContext, 3)
									.p(appContext.getResources().getString(R.string.oops))
									.n(secondSectionError);
							df.show();
							return false;
						}
					} else if (field7MultilineShown) {
						if (!(field7Multiline.getText().toString().trim().length() < 1)) {

						} else {
							Dialog df = new vq.c_2(appContext, 3)
									.p(appContext.getResources().getString(R.string.oops))
									.n(secondSectionError);
							df.show();
							return false;
						}

					} else if (field7DropdownShown) {
						if (!(field7Dropdown.getText().toString().trim().length() < 1)) {

						} else {
							Dialog df = new vq.c_2(appContext, 3)
									.p(appContext.getResources().getString(R.string.oops))
									.n(secondSectionError);
							df.show();
							return false;
						}

					} else if (field7FileShown) {
						// A null secondSectionValue throws here and yields false with no dialog.
						if (!(secondSectionValue.length() < 1)) {

						} else {
							Dialog df = new vq.c_2(appContext, 3)
									.p(appContext.getResources().getString(R.string.oops))
									.n(secondSectionError);
							df.show();
							return false;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			g_2.a().c(TAG + " VDO");
			g_2.a().d(e);
			return false;
		}
		return true;
	}

	@Override
	public void onRechargeResponse(String requestType, String responseString, RechargeBean response) {
		// Handles the result or error of a recharge request.
		try {
			hideProgress();
			// A null RechargeBean is handled like a non-RECHARGE request and shows an error
			// dialog.
			if (requestType.equals("RECHARGE") && response != null) {
				// SUCCESS, PENDING and FAILED update the stored balance from the response. Any
				// other status leaves the balance unchanged.
				if (response.getStatus().equals("SUCCESS")) {
					session.updateBalance(response.getBalance());
					resultDialog = new vq.c_2(appContext, 2)
							.p(response.getStatus())
							.n(response.getRemark())
							.m(appContext.getResources().getString(R.string.ok))
							.l(new vq.c_2.c_3() {
								@Override
								public void a(vq.c_2 messageDialog) {
									messageDialog.f();
									finish();
								}
							});
				} else if (response.getStatus().equals("PENDING")) {
					session.updateBalance(response.getBalance());
					// Pending uses the same dialog style as success. Failed and unknown statuses
					// share the other style.
					resultDialog = new vq.c_2(appContext, 2)
							.p(response.getStatus())
							.n(response.getRemark())
							.m(appContext.getResources().getString(R.string.ok))
							.l(new vq.c_2.c_3() {
								@Override
								public void a(vq.c_2 messageDialog) {
									messageDialog.f();
									finish();
								}
							});
				} else if (response.getStatus().equals("FAILED")) {
					session.updateBalance(response.getBalance());
					resultDialog = new vq.c_2(appContext, 1)
							.p(response.getStatus())
							.n(response.getRemark())
							.m(appContext.getResources().getString(R.string.ok))
							.l(new vq.c_2.c_3() {
								@Override
								public void a(vq.c_2 messageDialog) {
									messageDialog.f();
									finish();
								}
							});
				} else {
					resultDialog = new vq.c_2(appContext, 1)
							.p(response.getStatus())
							.n(response.getRemark())
							.m(appContext.getResources().getString(R.string.ok))
							.l(new vq.c_2.c_3() {
								@Override
								public void a(vq.c_2 messageDialog) {
									messageDialog.f();
									finish();
								}
							});
				}
				// Each result dialog finishes the activity when its button is pressed.
				resultDialog.show();
				// close the result dialog and the screen after ten seconds
				new CountDownTimer(10000L, 1000L) {
					@Override
					public void onTick(long millisUntilFinished) {

					}

					@Override
					public void onFinish() {
						getResultDialog(DyanmicActivity.this).f();
						finish();
					}
				}.start();
				// The inputs are cleared and the operator config is reapplied right after the
				// dialog is shown, while the screen is still open.
				amountInput.setText("");
				amountInput2.setText("");
				applyOperatorConfig();

			} else {
				if (requestType.equals("ERROR")) {
					Dialog df = new vq.c_2(appContext, 3)
							.p(getString(R.string.oops))
							.n(responseString);
					df.show();
				} else {
					Dialog df = new vq.c_2(appContext, 3)
							.p(getString(R.string.oops))
							.n(getString(R.string.server));
					df.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			g_2.a().c(TAG + "  oR");
			g_2.a().d(e);
		}
	}

	/**
	 * Same rules as validateFirstSection, applied to the field 8 inputs and photo8Data.
	 */
	public final boolean validateThirdSection() {
		try {
			if (field8Shown) {
				if (field8Mandatory) {
					if (field8TextboxShown) {
						if (!(field8Textbox.getText().toString().trim().length() < 1)) {
							// no error
						} else {
							// error
							Dialog df = new vq.c_2(appContext, 3)
									.p(appContext.getResources().getString(R.string.oops))
									.n(thirdSectionError);
							df.show();
							return false;
						}
					} else if (field8MultilineShown) {
						if (!(field8Multiline.getText().toString().trim().length() < 1)) {

						} else {
							Dialog df = new vq.c_2(appContext, 3)
									.p(appContext.getResources().getString(R.string.oops))
									.n(thirdSectionError);
							df.show();
							return false;
						}
					} else if (field8DropdownShown) {
						if (!(field8Dropdown.getText().toString().trim().length() < 1)) {

						} else {
							Dialog df = new vq.c_2(appContext, 3)
									.p(appContext.getResources().getString(R.string.oops))
									.n(thirdSectionError);
							df.show();
							return false;
						}
					} else if (field8FileShown) {
						// A null photo8Data throws here and yields false with no dialog.
						if (!(photo8Data.length() < 1)) {
							// file uploaded
						} else {

							Dialog df = new vq.c_2(appContext, 3)
									.p(appContext.getResources().getString(R.string.oops))
									.n(thirdSectionError);
							df.show();
							return false;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			g_2.a().c(TAG + " VDO");
			g_2.a().d(e);
			return false;
		}
		return true;
	}
}
