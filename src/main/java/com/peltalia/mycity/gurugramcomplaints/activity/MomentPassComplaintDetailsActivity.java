/*
 * Shows one movement-pass request passed in through the launching intent. The screen displays its
 * fields and a QR code of its ticket details, saves that code as a PNG on external storage and
 * uploads it. It then builds an HTML pass that embeds the uploaded image's URL and converts it to
 * a PDF, which a viewer app opens. onCreate must run initUI before initview, because initview
 * writes into the views that initUI looks up. Three fields carry state between the steps: item
 * holds the request, bmp holds the QR bitmap, and qrFilePath holds the upload URL that decides
 * whether a download tap builds the PDF or uploads again.
 */
package com.peltalia.mycity.gurugramcomplaints.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.print.PdfConverter;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.peltalia.customviews.PeltaliaLetterSpacingSpanTextView;
import com.peltalia.mycity.commonresources.BuildConfig;
import com.peltalia.mycity.gurugramcomplaints.R;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetComplaintsRaisedByUserResponse;
import com.peltalia.mycity.utils.Logger;
import com.peltalia.mycity.utils.ProgressDialogUtils;
import com.peltalia.mycity.utils.ServerSettings;
import com.peltalia.mycity.utils.Utilities;

import java.io.File;
import java.io.FileOutputStream;

import common.files.upload.callback.UploadCallback;
import common.files.upload.client.FileUploader;
import common.files.upload.model.UploadResult;

public class MomentPassComplaintDetailsActivity extends BaseGurugramComplaintsActivity {

    public ImageView ivProfile;
    public TextView tvTicket;
    public TextView tvName;
    public TextView tvAddress;
    public TextView tvMobile;
    public TextView tvVehicleNumber;
    public TextView tvStatus;
    public TextView tvValidFrom;
    public TextView tvValidTo;
    public LinearLayout llValidFrom;
    public LinearLayout llValidTo;
    public TextView tvPurpose;
    private LinearLayout llReason;
    private TextView tvReason;
    public TextView tvHelpLine;
    /**
     * Starts empty and is set only by a successful upload. It is the gate checkStoragePermission
     * and onSuccess test for "http", and the QR image source in the generated HTML.
     */
    private String qrFilePath = "";

    private PeltaliaLetterSpacingSpanTextView mTitleTV;
    /**
     * Read from the intent's "title" extra. It stays null when that extra is absent, and it feeds
     * both the screen title and the PDF heading.
     */
    private String titleKey;
    /**
     * The request deserialized from the intent's "data" extra. When that extra is absent, initview
     * fills no fields and generates no QR code.
     */
    private GetComplaintsRaisedByUserResponse item;
    private TextView tvNote;
    private TextView btDownload;

    private ImageView ivQR;
    public LinearLayout llStatus;
    /**
     * The QR bitmap, which is null until generateQRCode succeeds. createFileOfBarCode writes it to
     * disk and only logs when it is still null.
     */
    private Bitmap bmp;

    /**
     * Writes bmp as QR_MP<ticket>.png into a fixed folder under external storage, creating the
     * folder first, then hands the file to the upload step. The same ticket always maps to the
     * same file, so a later call overwrites the earlier image.
     */
    private void createFileOfBarCode() {
        String fileName = "QR_MP" + item.getTicketNo() + ".png";
        File mFolder = new File(Environment.getExternalStorageDirectory() + "/.mycity/city.example/P_QR/");
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }
        File imageFile = new File(mFolder, fileName);
        imageFile.exists();
        // If the stream cannot be opened or the write fails, the exception is caught and printed,
        // and sendImageAttachment is not reached, so nothing is uploaded.
        if (bmp != null) {
            try {
                FileOutputStream mOutputStream = new FileOutputStream(imageFile);
                // PNG is lossless, so Android ignores the quality argument of 90 for this format.
                bmp.compress(Bitmap.CompressFormat.PNG, 90, mOutputStream);
                mOutputStream.close();
                // The upload starts only after the stream is closed, so the uploader reads a
                // complete file.
                sendImageAttachment(imageFile);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Logger.error("BaseActivity", "savePicture image parsing error");
        }
    }

    /**
     * Builds the pass as one HTML string and converts it to a PDF. The progress dialog shown here
     * is dismissed only in openPDF's delayed task or in createPDF's catch block.
     */
    private void generatePDF() {
        ProgressDialogUtils.showDialog(MomentPassComplaintDetailsActivity.this,
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.colorPrimaryDark));


        // Text values go through escapeHtml before insertion, while the two dates are inserted
        // exactly as Utilities returns them. Vehicle, status and reason are read from the text
        // views, so the PDF shows the mapped status such as "Approved" and the parsed reason even
        // when the reason row is hidden on screen. The QR image is referenced by qrFilePath, so it
        // must already hold the uploaded URL.
        String html = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "\t<head>\n" +
                "\t\t<style>\n" +
                ".container {\n" +
                "  position: relative;\n" +
                "  text-align: center;\n" +
                "  color: black;\n" +
                "}\n" +
                "\n" +
                ".centered {\n" +
                "  position: absolute;\n" +
                "  top: 50%;\n" +
                "  left: 50%;\n" +
                "  transform: translate(-50%, -50%);\n" +
                "}\n" +
                "p.ex1 {\n" +
                "  border: 1px solid white; \n" +
                "  padding-left: 10px;\n" +
                "    text-align: center;\n" +
                "\n" +
                "}\n" +
                "</style>\n" +
                "\t\t<center>\n" +
                "\t\t\t<h3>" + escapeHtml((titleKey + " ").toUpperCase()) + "GURUGRAM"
                + "</h3>\n" +
                "\t\t</center>\n" +
                "\t</head>\n<div style=\"background-image: linear-gradient(rgba(255,255,255,0.9), rgba(255,255,255,0.9)), url('" +
                ServerSettings.url("https://smartcity.example/t/city.example/ee/1.0.0/containers/data/download/logo_bg_city.example.jpg") + "'); align : center;"+
                "   background-repeat: no-repeat;" +
                "background-position: center;  " +
                "background-size: 300px 320px;\">" +
                "\t<body>\n" +
                "\t\t<div  align=\"center\">\n" +
                "\t\t\t<img src=\"" + escapeHtml(item.getImage()) + "\" align=\"center\" style=\"float:center;width:100px;height:100px;\">\n" +
                "\t\t\t</div>\n" +
                "         <div style=\"text-align: center\">\n" +
                "            <table style=\"width: 100%;\n" +
                "               text-align: left;\n" +
                "               margin-left: 20%; margin-right: 20%;\">\n" +
                "               <tbody>\n" +
                "                  <tr>\n" +
                "                     <td style=\"height: 50px;width:50%;vertical-align: bottom;\">Pass Number</td>\n" +
                "                     <td style=\"height: 50px;width:50%;vertical-align: bottom;font-weight: bold;\">" + escapeHtml(item.getTicketNo()) + "</td>\n" +
                "                  </tr>\n" +
                "                  <tr>\n" +
                "                  <tr>\n" +
                "                     <td style=\"height: 50px;width:50%;\n" +
                "                        vertical-align: bottom;\">Valid From</td>\n" +
                "                     <td style=\"height: 50px;\n" +
                "                        vertical-align:bottom;width:50%;font-weight: bold;\">" + Utilities.getFormattedDate(item.getCreated()) + "</td>\n" +
                "                  </tr>\n" +
                "                  <tr>\n" +
                "                     <td style=\"height: 50px;width:50%;vertical-align: bottom;\">Valid To</td>\n" +
                "                     <td style=\"height: 50px;width:50%;vertical-align: bottom;font-weight: bold;\">" + Utilities.getFormattedDateAfterAdding(item.getCreated(), 4) + "</td>\n" +
                "                  </tr>\n" +
                "                  <tr>\n" +
                "                     <td style=\"height: 50px;width:50%;vertical-align: bottom;\">Name</td>\n" +
                "                     <td style=\"height: 50px;width:50%;vertical-align: bottom;font-weight: bold;\">" + escapeHtml(item.getUserName()) + "</td>\n" +
                "                  </tr>\n" +
                "                  <tr>\n" +
                "                     <td style=\"height: 50px;width:50%;vertical-align: bottom;\">Address</td>\n" +
                "                     <td style=\"height: 50px;width:50%;vertical-align: bottom;font-weight: bold;\">" + escapeHtml(item.getLocation()) + "</td>\n" +
                "                  </tr>\n" +
                "                  <tr>\n" +
                "                     <td style=\"height: 50px;width:50%;vertical-align: bottom;\">Mobile</td>\n" +
                "                     <td style=\"height: 50px;width:50%;vertical-align: bottom;font-weight: bold;\">" + escapeHtml(getAppPreferences().getUDMobileNumber(getApplicationContext())) + "</td>\n" +
                "                  </tr>\n" +
                "                  <tr>\n" +
                "                     <td style=\"height: 50px;width:50%;vertical-align: bottom;\">Purpose of movement</td>\n" +
                "                     <td style=\"height: 50px;width:50%;vertical-align: bottom;font-weight: bold;\">" + escapeHtml(item.getGrivSubCate()) + "</td>\n" +
                "                  </tr>\n" +
                "                  <tr>\n" +
                "                     <td style=\"height: 50px;width:50%;vertical-align: bottom;\">Vehicle No.</td>\n" +
                "                     <td style=\"height: 50px;width:50%;vertical-align: bottom;font-weight: bold;\">" + escapeHtml(tvVehicleNumber.getText().toString()) + "</td>\n" +
                "                  </tr>\n" +
                "                  <tr>\n" +
                "                     <td style=\"height: 50px;width:50%;vertical-align: bottom;\">Status</td>\n" +
                "                     <td style=\"height: 50px;vertical-align: bottom;font-weight: bold;\">" + escapeHtml(tvStatus.getText().toString()) + "</td>\n" +
                "                  </tr>\n" +
                "                  <tr>\n" +
                "                     <td style=\"height: 50px;width:50%;vertical-align: bottom;\">Reason</td>\n" +
                "                     <td style=\"height: 50px;width:50%;vertical-align: bottom;font-weight: bold;\">" + escapeHtml(tvReason.getText().toString()) + "</td>\n" +
                "                  </tr>\n" +
                "                  <tr>\n" +
                "                     <td></td>\n" +
                "                     <td></td>\n" +
                "                  </tr>\n" +
                "               </tbody>\n" +
                "            </table>\n" +
                "         </div>\n" +
                "\t\t\t<table style=\"margin-left:15%\">\n" +
                "\t\t\t\t<tr>\n" +
                "\t\t\t\t\t<td>\n" +
                "\t\t\t\t\t\t<div class=\"container\">\n" +
                "\t\t\t\t\t\t\t<img src=\"" + escapeHtml(qrFilePath) + "\" hspace=\"20\" vspace=\"20\" align=\"center\" "+
                " style=\"float:center;width:150px;height:150px; margin-left:100px\"\">\n" +
                "\t\t\t\t\t\t\t\t<div class=\"centered\"> </div>\n" +
                "\t\t\t\t\t\t\t</div>\n" +
                "\t\t\t\t\t\t</td>\n" +
                "\t\t\t\t\t\t<td>\n" +
                "\t\t\t\t\t\t\t<div >\n" +
                "\t\t\t\t\t\t\t\t<p class=\"ex1\">\n" +
                "                                    '/Sd\n" +
                "\t\t\t\t\t\t\t\t\t<br />\n" +
                "\t\t\t\t\t\t\t\t\t<br />\n" +
                "                                    By Order of District Magistrate\n" +
                "\t\t\t\t\t\t\t\t\t<br />\n" +
                "\t\t\t\t\t\t\t\t\t<br />\n" +
                "                                    Help Line No. \n" +
                "\t\t\t\t\t\t\t\t\t<span class=\"text-danger\">\n" +
                "\t\t\t\t\t\t\t\t\t\t<u>1950</u>\n" +
                "\t\t\t\t\t\t\t\t\t</span>\n" +
                "\t\t\t\t\t\t\t\t</p>\n" +
                "\t\t\t\t\t\t\t</div>\n" +
                "\t\t\t\t\t\t</td>\n" +
                "\t\t\t\t\t</tr>\n" +
                "\t\t\t\t</table>\n" +
                "\t\t\t\t<div ></div>\n" +
                "\t\t\t\t<div style=\"text-align: right\">\n" +
                "Note: New pass request can be raised before 24hrs of expiry of the pass.\n" +
                "\t\t\t\t\t\t\t\t\t<br />\n" +
                "                            </div>\n" +
                "\t\t\t\t<div style=\"text-align: right\">\n" +
                "(This is computer generated movement pass and does not require any signature)\n" +
                "                            </div>\n" +
                "\t\t\t</body>\n" +
                "\t\t</html>";
        // Conversion and opening continue in createPDF. The progress dialog is still showing at
        // this point.
        createPDF(html);

    }

    /**
     * String.valueOf turns null into the text "null", and htmlEncode then escapes characters such
     * as <, >, &, and quotes. For example, a name of A&B is written as A&amp;B.
     */
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Encodes the given text as a QR code, draws it into bmp and ivQR, then starts the save and
     * upload of that image. Any failure is logged, and bmp keeps its previous value.
     */
    private void generateQRCode(String TicketNumber) {
        QRCodeWriter writer = new QRCodeWriter();
        try {
            // The requested size is 100 by 100, but ZXing may return a larger matrix if the
            // content needs more modules. For that reason the width and height are read back from
            // the matrix rather than assumed.
            BitMatrix bitMatrix = writer.encode(TicketNumber, BarcodeFormat.QR_CODE, 100, 100);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // RGB_565 holds no alpha channel, which is enough for a pure black-and-white image.
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // A set module becomes a black pixel and an unset one becomes white. At 100 by
                    // 100 this makes 10,000 setPixel calls on the calling thread.
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            ivQR.setImageBitmap(bmp);
            // Runs on every initview with a non-null item, so the upload happens as soon as the
            // screen opens, before any download tap.
            createFileOfBarCode();
        } catch (WriterException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    /**
     * Turns the PDF file into a Uri that another app can read, then hands both to openPDF.
     */
    private void getPDFPath(File file) {
        Uri tmpUri;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            tmpUri = Uri.fromFile(file);
        } else {

            // The authority is the package name plus ".provider". It must match a FileProvider
            // declared in the manifest, and the file's folder must be among that provider's paths,
            // or getUriForFile throws.
            tmpUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        }

        openPDF(tmpUri, file);

    }

    /**
     * Returns two HTML table rows for Valid From and Valid To when the status is "actiontaken",
     * ignoring case, and an empty string otherwise. A null status throws here.
     */
    private String getValidity() {
        String validity = "";
        if (item.getStatus().equalsIgnoreCase("actiontaken")) {
            validity = "\t\t\t\t<tr>\n" +
                    "\t\t\t\t\t<td  text-align=\"left\">Valid From</td>\n" +
                    "\t\t\t\t\t<td text-align=\"right\">" + Utilities.getFormattedDate(item.getCreated()) + "</td>\n" +
                    "\t\t\t\t</tr>\n" +
                    "\t\t\t\t<tr>\n" +
                    "\t\t\t\t\t<td text-align=\"left\">Valid To</td>\n" +
                    "\t\t\t\t\t<td text-align=\"right\">" + Utilities.getFormattedDateAfterAdding(item.getCreated(), 4) + "</td>\n" +
                    "\t\t\t\t</tr>\n";

        }

        return validity;
    }

    /**
     * Binds every view field. It must run before initview, which dereferences these fields.
     */
    private void initUI() {
        tvNote = (TextView) findViewById(R.id.tvNote);
        tvPurpose = (TextView) findViewById(R.id.tvPurpose);
        llReason = (LinearLayout) findViewById(R.id.llReason);
        tvReason = (TextView) findViewById(R.id.tvReason);
        mTitleTV = (PeltaliaLetterSpacingSpanTextView) findViewById(R.id.title_tv);

        tvTicket = (TextView) findViewById(R.id.tvTicket);
        btDownload = (TextView) findViewById(R.id.btDownload);
        ivQR = (ImageView) findViewById(R.id.ivQR);
        llStatus = (LinearLayout) findViewById(R.id.llStatus);
        tvValidFrom = (TextView) findViewById(R.id.tvValidFrom);
        tvValidTo = (TextView) findViewById(R.id.tvValidTo);
        tvName = (TextView) findViewById(R.id.tvName);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tvVehicleNumber = (TextView) findViewById(R.id.tvVehicleNumber);
        ivProfile = (ImageView) findViewById(R.id.ivProfile);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        llValidFrom = (LinearLayout) findViewById(R.id.llValidFrom);
        llValidTo = (LinearLayout) findViewById(R.id.llValidTo);
        tvHelpLine = (TextView) findViewById(R.id.tvHelpLine);


        // A download tap always goes through the storage permission check before any file is
        // written or any PDF is built.
        btDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStoragePermission();
            }
        });
    }

    /**
     * Opens the PDF after a fixed wait. No signal from the converter is awaited here, so the
     * viewer starts 10 seconds (10000 ms) later whether or not the file is complete.
     */
    private void openPDF(final Uri localUri, final File file) {
        try {
            final Handler handler = new Handler();
            // The Handler is bound to the looper of the thread that calls openPDF, which here is
            // the UI thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                    pdfOpenintent.setDataAndType(localUri, "application/pdf");
                    // FLAG_GRANT_READ_URI_PERMISSION lets the viewer read the content Uri from the
                    // FileProvider. Without it, the viewer would be denied access on Lollipop and
                    // later.
                    pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(pdfOpenintent);
                    } catch (ActivityNotFoundException e) {
                        // When no app handles application/pdf, the user gets a toast and the
                        // dialog is still dismissed below.
                        Toast.makeText(MomentPassComplaintDetailsActivity.this, getString(R.string.no_application_found_to_handle), Toast.LENGTH_LONG).show();
                    }
                    // Dismisses the dialog shown in generatePDF on both the success path and the
                    // no-viewer path.
                    ProgressDialogUtils.dismissDialog();
                }
            }, 10000);
        } catch (Exception e) {
            ProgressDialogUtils.dismissDialog();
            Logger.logException(e);
        }
    }

    /**
     * Uploads the given image file with the current user's token and shows a progress dialog until
     * a callback arrives. Success either records the returned URL or, once a URL is already
     * recorded, builds the PDF.
     */
    private void sendImageAttachment(final File item) {
        ProgressDialogUtils.showDialog(MomentPassComplaintDetailsActivity.this,
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.colorPrimaryDark));

        FileUploader fileUploader = new FileUploader(this);
        // The token is read from app preferences and sent with a "Bearer " prefix. The remaining
        // arguments are fixed strings passed to the uploader as they stand.
        fileUploader.upload(item.getPath(), "https://dashboard.example/",
                "image", "afs", "1.0.0", "Bearer " + getAppPreferences().getToken(getApplicationContext()),
                new UploadCallback() {
                    @Override
                    public void onFailure(String errorMsg) {
                        // On failure qrFilePath is left unchanged, so the next download tap
                        // uploads again instead of building a PDF.
                        ProgressDialogUtils.dismissDialog();
                        Utilities.showToast(MomentPassComplaintDetailsActivity.this,
                                errorMsg);
                    }

                    @Override
                    public void onSuccess(UploadResult message) {
                        // The dialog is dismissed before generatePDF, which shows its own dialog.
                        // A success with a null result or a null URL does nothing further.
                        ProgressDialogUtils.dismissDialog();
                        if (message != null && message.getUrl() != null) {
                            // qrFilePath starts as "". The first successful upload only records
                            // the file's absolute URL (the returned path under the store's
                            // afs/1.0.0) here and does not build a PDF. A PDF is generated
                            // only once the path holds an "http" URL, either here on a later
                            // upload or directly from checkStoragePermission.
                            if (qrFilePath.contains("http")) {
                                generatePDF();
                            } else {
                                qrFilePath = ServerSettings.url("https://dashboard.example/afs/1.0.0") + message.getUrl();
                                Logger.info("File", qrFilePath + "====");

                            }

                        }


                    }
                });
    }


    /**
     * Entry point of the download button. It asks for storage permissions when either is missing;
     * otherwise it builds the PDF if an upload URL exists, or uploads the QR image first.
     */
    public void checkStoragePermission() {
        // Both write and read permission must be granted. If either is missing, both are requested
        // together.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 4 is the code onRequestPermissionsResult checks for, so the two values
            // must stay in step.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        } else {
            // When the earlier upload has already stored a URL, the PDF is built at once, with no
            // new upload.
            if (qrFilePath.contains("http")) {
                generatePDF();
            } else {
                // With no URL yet, this tap only re-creates and uploads the image. The PDF is
                // built on a later tap or a later upload, once qrFilePath holds the URL.
                createFileOfBarCode();
            }
        }

    }

    /**
     * Resumes the download flow after the storage request, and acts only on request code 4. The
     * call-permission request made with code 101 is not handled here, so after granting it the
     * user must tap the help line again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked. That is the write-permission result, because write was
        // first in the requested array.
        if (requestCode == 4 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Granting leads to an upload rather than a PDF. The PDF then follows on onSuccess
            // only if qrFilePath already held a URL.
            createFileOfBarCode();
        }
    }

    /**
     * Converts the HTML into MovementPass_<ticket>.pdf inside a fixed external-storage folder,
     * overwriting any earlier file for the same ticket, then opens it.
     */
    public void createPDF(String htmlString) {
        try {
            String fileName = "MovementPass_" + item.getTicketNo() + ".pdf";
            File mFolder = new File(Environment.getExternalStorageDirectory() + "/.mycity/city.example/PDF_MP/");
            if (!mFolder.exists()) {
                mFolder.mkdirs();
            }
            File file = new File(mFolder, fileName);
            PdfConverter pdfConverter = PdfConverter.getInstance();
            // Conversion needs this activity as its Context. The resulting file is what getPDFPath
            // later exposes through FileProvider.
            pdfConverter.convert(this, htmlString, file);
            getPDFPath(file);

        } catch (Exception e) {
            // On any failure the dialog from generatePDF is dismissed here, because openPDF is
            // never reached.
            ProgressDialogUtils.dismissDialog();
            Logger.logException(e);
        }
    }


    /**
     * Reads the intent extras and fills the views from item. It then sets visibilities by status
     * and finally generates the QR code, which triggers the upload.
     */
    public void initview() {
        // Applies a letter spacing of 10 to the title text view.
        mTitleTV.setSpacing(10.0F);
        if (getIntent() != null) {
            if (getIntent().hasExtra("title"))
                titleKey = getIntent().getStringExtra("title");
            // With a "title" extra, the heading is that title plus the "details" string; without
            // it, the grievance-details string is used. Both forms are uppercased.
            mTitleTV.setText((getIntent().hasExtra("title") ? titleKey + " " + getString(R.string.details) :
                    getString(R.string.grievance_details)).toUpperCase());

            // The extra is cast directly, so it must be a GetComplaintsRaisedByUserResponse.
            if (getIntent().hasExtra("data"))
                item = (GetComplaintsRaisedByUserResponse) getIntent().getSerializableExtra("data");

            // The help line text comes from a string resource parsed as HTML.
            tvHelpLine.setText(Html.fromHtml(getString(R.string.auth_hint)));
            tvHelpLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent callIntent;
                    // From API 23 on, CALL_PHONE is a runtime permission, so it is checked first.
                    // If it is missing, the tap only asks for it and returns without dialing.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (ContextCompat.checkSelfPermission(MomentPassComplaintDetailsActivity.this,
                                Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MomentPassComplaintDetailsActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE}, 101);
                            return;
                        }
                        callIntent = new Intent(Intent.ACTION_CALL);
                    } else {
                        callIntent = new Intent(Intent.ACTION_CALL);
                    }
                    // The tel: Uri is fixed at 1950, the same number printed on the PDF.
                    callIntent.setData(Uri.parse("tel:1950"));
                    startActivity(callIntent);
                }
            });

            // All field filling, status mapping and QR generation happen only when item is
            // present.
            if (item != null) {

                if (item.getImage() != null) {
                    // Only the first entry of a comma-separated image list is kept. For example,
                    // "a.jpg,b.jpg" becomes "a.jpg".
                    String[] image = item.getImage().split("\\,");
                    // The length check matters because a value made only of commas, such as ",",
                    // splits to an empty array. In that case the image is left as it was.
                    if (image.length > 0) {
                        item.setImage(image[0]);
                    }

                    ((RequestBuilder) Glide.with(this).load(item.getImage()).override(100, 100))
                            .apply(new RequestOptions().centerCrop().placeholder(R.drawable.rectangle_qr).error(R.drawable.rectangle_qr).fitCenter().clone())
                            .into(ivProfile);
                }

                tvTicket.setText(String.format("%s", item.getTicketNo()));
                tvName.setText(String.format("%s", item.getUserName()));
                // The mobile number comes from the stored user preferences, not from the request.
                tvMobile.setText(String.format("%s", getAppPreferences().getUDMobileNumber(getApplicationContext())));


                if (!(TextUtils.isEmpty(item.getDescription()))) {

                    // The description holds the vehicle number and, after "$$", the reason.
                    if (item.getDescription().contains("$$")) {
                        // The pattern splits on every single '$', so "AB12$$late" gives ["AB12",
                        // "", "late"]. Element 0 is the vehicle number and the last element is the
                        // reason. If nothing follows "$$", the trailing empty pieces are kept,
                        // so the reason is empty.
                        String[] dis = item.getDescription().split("\\$", -1);
                        tvVehicleNumber.setText(String.format("%s", dis[0]));
                        tvReason.setText(String.format("%s", dis[dis.length - 1]));
                        llReason.setVisibility(View.VISIBLE);
                    } else {
                        // Without "$$", the whole description becomes the vehicle number and the
                        // reason row is hidden. With an empty description, neither branch runs and
                        // both views keep their layout defaults.
                        tvVehicleNumber.setText(String.format("%s", item.getDescription()));
                        llReason.setVisibility(View.GONE);
                    }
                }
                tvAddress.setText(String.format("%s", item.getLocation()));
                tvStatus.setText(String.format("%s", item.getStatus()));
                tvPurpose.setText(String.format("%s", item.getGrivSubCate()));
                // The validity dates are filled for every status but shown only for approved
                // passes, through the visibility switch below.
                tvValidFrom.setText(String.format("%s", Utilities.getFormattedDate(item.getCreated())));
                tvValidTo.setText(String.format("%s", (Utilities.getFormattedDateAfterAdding(item.getCreated(), 4))));

                // All validity rows, the download button and the note start hidden, so only the
                // approved case below makes them visible.
                llValidFrom.setVisibility(View.GONE);
                llValidTo.setVisibility(View.GONE);
                btDownload.setVisibility(View.GONE);
                tvNote.setVisibility(View.GONE);


                // Status is matched in lower case, so "Open" and "OPEN" both read as open. Any
                // status outside these four cases keeps the raw status text and all optional views
                // hidden.
                switch (item.getStatus().toLowerCase()) {
                    case "open":
                        tvStatus.setText(String.format("%s", "Waiting for Approval"));
                        break;
                    case "actiontaken":
                    case "takeaction":
                        tvStatus.setText(String.format("%s", "Approved"));
                        btDownload.setVisibility(View.VISIBLE);
                        llValidFrom.setVisibility(View.VISIBLE);
                        llValidTo.setVisibility(View.VISIBLE);
                        tvNote.setVisibility(View.VISIBLE);
                        break;
                    case "closed":
                        tvStatus.setText(String.format("%s", "Rejected"));
                        break;
                }
                // The QR payload uses the displayed status after mapping. For example, an open
                // request with ticket 42 encodes "TicketNo:42||Name:<name>||Status:Waiting for
                // Approval||PhoneNumber:<mobile>".
                generateQRCode(String.format("TicketNo" +
                        ":%s||Name:%s||Status:%s||PhoneNumber:%s", item.getTicketNo(),
                        item.getUserName(), tvStatus.getText().toString(), getAppPreferences().getUDMobileNumber(getApplicationContext())));
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because findViewById searches it.
        setContentView(R.layout.activity_moment_pass_gurugram_complaint_details);
        setToolBar(true, BuildConfig.SHOW_GROUP,
                getAppPreferences().isUserAlreadyLoggedIn(getApplicationContext()) ? BuildConfig.SHOW_NOTIFICATION : false,
                BuildConfig.SHOW_CALL_EMERGENCY, true, "fromcomplaintsdetails");

        // initUI must precede initview, which reads and writes the views bound here.
        initUI();
        initview();

    }

}
