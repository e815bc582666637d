/*
 * Shows the bill details of a water and sewage tax consumer, passed in the launching Intent, and
 * starts an online payment for the amount the user enters. onCreate runs getIntentExtras, initUI
 * and initViews in that order. On submit the inputs are checked in sequence, and the payment
 * values are joined with pipes. encryptFile AES-encrypts and Base64-encodes them, and the result
 * is built into a gateway URL opened in PaymentsWebviewActivity for a result. A RESULT_OK reply
 * finishes this screen.
 */
package com.peltalia.mycity.gurugrampayments.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.commonresources.activities.BaseActivity;
import com.peltalia.mycity.gurugrampayments.R;
import com.peltalia.mycity.gurugrampayments.service.response.mchuseraccountdetails.Data;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.utils.Utilities;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class MCGWaterAndSewageTaxConsumerDetailsActivity extends BasePaymentsActivity {
    /**
     * Bill details from the data extra; initViews reads it without a check, so the screen needs
     * that extra to open.
     */
    private Data mData;
    private EditText mEmailId, mMobileNumber;
    private EditText mAmountTobePaid;
    private RadioButton mICICIBankRB;
    private Button mSubmitButton;
    private PeltaliaLetterSpacingSpanTextView mTitleTV;
    private TextView consumerNumberTV, mBillNumberTV, mNameTv, mSiteCode, mpayableAmount;

    private void getIntentExtras() {
        if (getIntent() == null)
            return;

        if (getIntent().hasExtra("data")) {
            mData = (Data) getIntent().getSerializableExtra("data");
        }
    }

    private void initUI() {
        consumerNumberTV = findViewById(R.id.consumer_number);
        mNameTv = findViewById(R.id.name);
        mBillNumberTV = findViewById(R.id.bill_number);
        mSiteCode = findViewById(R.id.site_code);
        mpayableAmount = findViewById(R.id.payable_amount);
        mEmailId = findViewById(R.id.email_id);
        mMobileNumber = findViewById(R.id.mobile_number);
        mAmountTobePaid = findViewById(R.id.amount_to_be_paid);
        mICICIBankRB = findViewById(R.id.icici_rb);
        mSubmitButton = findViewById(R.id.submit_button);
        mTitleTV = findViewById(R.id.title_tv);

        mEmailId.setScroller(new Scroller(this));
        mEmailId.setMaxLines(1);
        mEmailId.setHorizontalScrollBarEnabled(true);
        mEmailId.setMovementMethod(new ScrollingMovementMethod());

        mTitleTV.setSpacing(10);
        if (getIntent() != null && getIntent().hasExtra("title")) {
            mTitleTV.setText(getIntent().getStringExtra("title").toUpperCase());
        }
    }

    private void initViews() {
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure, which gets an error message and focus. The
                // order is: email empty, email format, mobile empty, mobile length not exactly 10,
                // then amount empty.
                if (TextUtils.isEmpty(mEmailId.getText().toString().trim())) {
                    mEmailId.setError(getString(R.string.enter_email_id));
                    mEmailId.requestFocus();
                    return;
                } else if (!BaseActivity.isEmailValid(mEmailId.getText().toString())) {
                    mEmailId.setError(getString(R.string.enter_a_valid_email_id));
                    mEmailId.requestFocus();
                    mEmailId.setSelection(mEmailId.getText().toString().length());
                    return;
                } else if (TextUtils.isEmpty(mMobileNumber.getText().toString().trim())) {
                    mMobileNumber.setError(getString(R.string.enter_mobile_number));
                    mMobileNumber.requestFocus();
                    return;
                } else if (mMobileNumber.getText().toString().length() != 10) {
                    // Length is taken without trimming, so spaces count: "98765 4321" has 10
                    // characters and passes.
                    mMobileNumber.setError(getString(R.string.enter_valid_mobile_number));
                    mMobileNumber.requestFocus();
                    mMobileNumber.setSelection(mMobileNumber.getText().toString().length());
                    return;
                } else if (TextUtils.isEmpty(mAmountTobePaid.getText().toString().trim())) {
                    mAmountTobePaid.setError(getString(R.string.enter_amount));
                    mAmountTobePaid.requestFocus();
                } else {
                    try {
                        // parseInt accepts only whole numbers in int range. "12.50" or
                        // "3000000000" throws, and the catch below shows the same amount error as
                        // an empty field.
                        int enteredAmount = Integer.parseInt(mAmountTobePaid.getText().toString());
                        if (enteredAmount <= 0) {
                            mAmountTobePaid.setError(getString(R.string.enter_amount));
                            mAmountTobePaid.requestFocus();
                            mAmountTobePaid.setSelection(mAmountTobePaid.getText().toString().length());
                        } else if (mICICIBankRB.isChecked()) {
                            // Math.random() times 10^14, cut to a long, lies from 0 to
                            // 99,999,999,999,999. Adding 5,200,000,000,000,000 gives a 16-digit
                            // number starting 52. With random 0.5 and consumer number ABC this
                            // yields 5250000000000000-ABC.
                            String randomNumber = String.valueOf(((long) (Math.random() * 100000000000000L)) + 5200000000000000L)
                                    + "-" + consumerNumberTV.getText().toString();

                            String amount = String.valueOf("" + enteredAmount);

                            // Its bytes become the AES key inside encryptFile, so its byte length
                            // must be 16, 24 or 32, or every encryption returns null.
                            String encryptionKey = "YOUR_AES_KEY_16B";
                            // Seven pipe-separated values form the mandatory-fields value:
                            // reference, site code, amount, name, site code again, consumer number
                            // and mobile number.
                            String requestParameter = randomNumber +
                                    "|" + mSiteCode.getText() +
                                    "|" + amount + "|" + mNameTv.getText() + "|" +
                                    mSiteCode.getText() + "|" +
                                    consumerNumberTV.getText() + "|" +
                                    mMobileNumber.getText();

                            requestParameter = encryptFile(encryptionKey, requestParameter);
                            encryptFile(encryptionKey, "20|20|20|20");

                            // Site code, amount and reference are each encrypted on their own with
                            // the same key for separate query parameters; the plain reference was
                            // already used inside requestParameter before being overwritten.
                            String siteCode = encryptFile(encryptionKey, mSiteCode.getText().toString());
                            amount = encryptFile(encryptionKey, amount);
                            randomNumber = encryptFile(encryptionKey, randomNumber);
                            String paymentsUrl = ServerSettings.url("https://eazypay.icicibank.com/EazyPG?merchantid=YOUR_MERCHANT_ID&mandatory%20fields=");

                            String returnUrl = "http://water-portal.example/Modules/ReturnPayUDirectOnlinePaymentResponse.aspx";
                            returnUrl = encryptFile(encryptionKey, returnUrl);
                            String payMode = "9";
                            payMode = encryptFile(encryptionKey, payMode);
                            // The %20 sequences encode spaces inside parameter names such as
                            // "mandatory fields" and "transaction amount".
                            paymentsUrl = paymentsUrl + requestParameter + "&optional%20fields=&returnurl=" + returnUrl + "&Reference%20No=" + randomNumber + "&submerchantid=" + siteCode + "&transaction%20amount=" + amount + "&paymode=" + payMode;

                            final String finalPaymentsUrl = paymentsUrl;

                            Intent intent = new Intent(MCGWaterAndSewageTaxConsumerDetailsActivity.this, PaymentsWebviewActivity.class);
                            intent.putExtra("url", finalPaymentsUrl);
                            intent.putExtra("title", getIntent().getStringExtra("title"));
                            // If a PaymentsWebviewActivity already exists in the task, it is
                            // brought to the front instead of a new one being created.
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(0, 0);
                        } else {
                            // ICICI is the only payment option here, so an unchecked button only
                            // prompts the user to pick a bank.
                            Utilities.showToast(MCGWaterAndSewageTaxConsumerDetailsActivity.this, getString(R.string.selct_bank_to_continue));
                        }
                    } catch (Exception e) {
                        // Catches parse failures and any other exception in the payment path, and
                        // reports each one as an invalid amount.
                        e.printStackTrace();
                        mAmountTobePaid.setError(getString(R.string.enter_amount));
                        mAmountTobePaid.requestFocus();
                        mAmountTobePaid.setSelection(mAmountTobePaid.getText().toString().length());
                    }
                }
            }
        });

        // Prefills the amount with the payable value and puts the cursor at its end, so the user
        // can pay the full bill or edit it.
        mAmountTobePaid.setText("" + mData.getAmtPayable());
        mAmountTobePaid.setSelection(mAmountTobePaid.getText().toString().length());
        mBillNumberTV.setText(mData.getBillNo());
        mNameTv.setText(mData.getConsumerName());
        mpayableAmount.setText("" + mData.getAmtPayable());
        // Consumer number and site code come from their own extras rather than from mData, and the
        // payment request reads these displayed texts back.
        consumerNumberTV.setText(getIntent().getStringExtra("consumer_number"));
        mSiteCode.setText(getIntent().getStringExtra("site_code"));
        // A positive payable amount labels the button as a payment; zero or below labels it as an
        // advance payment.
        mSubmitButton.setText(mData.getAmtPayable() > 0 ? R.string.make_payment : R.string.make_advance_payment);
    }

    /**
     * Encrypts with AES in ECB mode with PKCS5 padding, keyed by the key string's bytes in the
     * platform default charset, then Base64-encodes the result. Padding rounds up to the next
     * 16-byte block: the 1-byte pay mode 9 becomes 16 bytes and 24 Base64 characters, and a
     * 16-byte input grows to 32. Any failure is printed and yields null.
     */
    @SuppressLint("NewApi")
    public String encryptFile(String publicKey, String encryptionString) {
        byte[] bytes1 = publicKey.getBytes();
        SecretKey key = new SecretKeySpec(bytes1, "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encryptedString = cipher.doFinal(encryptionString.getBytes());
            return Base64.encodeToString(encryptedString, Base64.DEFAULT);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only a RESULT_OK reply to request code 1 closes this screen; a cancel leaves the user here
     * to retry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcgwater_and_sewage_tax_consumer_details);
        // The notification option is shown only for a logged-in user.
        setToolBar(true, BuildConfig.SHOW_GROUP,
                getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false, BuildConfig.SHOW_CALL_EMERGENCY, true,
                "wstaxuserdetails");
        // mData must be read before initViews uses it, and initUI must find the views before
        // initViews fills them.
        getIntentExtras();
        initUI();
        initViews();
    }
}
