/*
 * Lets an agent look up a savings account by its code, attach up to five cropped passbook photos
 * and post them to the server. A search tap fetches the account, and when the array response is
 * non-empty it shows the first applicant's code and name and reveals the photo panel. Tapping a
 * photo slot records that slot in selectedImageType and opens a bottom sheet, which checks camera
 * and storage permission before launching the cropper. onActivityResult then routes the cropped
 * bitmap to that slot's preview, JPEG bytes and Base64 string. Submit posts the account code and
 * all five Base64 strings as form fields, and on success reopens the activity as a blank form.
 */
package com.gallato.sharani.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gallato.sharani.MainActivity;
import com.gallato.sharani.R;
import com.gallato.sharani.others.APILinks;
import com.gallato.sharani.parsers.GetDataParserArray;
import com.gallato.sharani.parsers.PostDataParserObjectResponse;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one onClick serves the two buttons and the five photo
 * slots by comparing the clicked view against the stored references.
 */
public class AgentPassbookPhotoActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mTv_toolbarTitle;
    private Button mBtn_submit, mBtn_search;
    /**
     * The five photo slots are parallel. Root n is the tap target, mIv_photo n shows the crop, and
     * the matching encodedPictureString n and dataPassbookPicture n hold its data. The unsuffixed
     * set is slot one.
     */
    private LinearLayout mLl_photoRoot, mLl_photoRoot1, mLl_photoRoot2, mLl_photoRoot3, mLl_photoRoot4;
    private ImageView mIv_photo,mIv_photo1,mIv_photo2,mIv_photo3,mIv_photo4;
    private LinearLayout mLl_memberDetails, mLl_memberPhoto;
    private EditText mEt_memberSBCode;
    private TextView mTv_memberCode, mTv_memberName;

    /**
     * Request code passed along with the permission request, which asks only for the permissions
     * still missing.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS=1;

    /**
     * Set by onClick just before the picker opens and read when the crop result arrives, so the
     * result lands in whichever slot was tapped last. It is empty until a slot is tapped, and in
     * that state a result matches no slot and is dropped.
     */
    private String selectedImageType = "";
    /**
     * Base64 JPEG strings that are sent to the server. A slot that was never filled stays an empty
     * string and is posted that way.
     */
    private String encodedPictureString = "",encodedPictureString1 = "",encodedPictureString2 = "",encodedPictureString3 = "",encodedPictureString4 = "";
    /**
     * Quality-70 JPEG bytes for each slot. On submit, only the first one is checked for null, as
     * the sign that slot one has a picture.
     */
    private byte[] dataPassbookPicture = null ,dataPassbookPicture1 = null ,dataPassbookPicture2 = null,dataPassbookPicture3 = null ,dataPassbookPicture4 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agent_passbook_photo);

        // View references must be set before handlers are bound and the toolbar is configured,
        // because both of those steps read the fields.
        setViewReferences();
        bindEventHandlers();
        setupToolbar();
    }

    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mTv_memberCode = findViewById(R.id.tv_activity_agent_passbook_photo_member_code);
        mTv_memberName = findViewById(R.id.tv_activity_agent_passbook_photo_member_name);
        mBtn_search = findViewById(R.id.btn_activity_agent_passbook_photo_sb_acc_search);
        mBtn_submit = findViewById(R.id.btn_activity_agent_passbook_photo_submit);
        mEt_memberSBCode = findViewById(R.id.et_activity_agent_passbook_photo_member_savings_acccode);
        mLl_photoRoot = findViewById(R.id.ll_activity_agent_passbook_photo_root);
        mLl_photoRoot1 = findViewById(R.id.ll_activity_agent_passbook_photo_root1);
        mLl_photoRoot2 = findViewById(R.id.ll_activity_agent_passbook_photo_root2);
        mLl_photoRoot3 = findViewById(R.id.ll_activity_agent_passbook_photo_root3);
        mLl_photoRoot4 = findViewById(R.id.ll_activity_agent_passbook_photo_root4);
        mIv_photo = findViewById(R.id.iv_activity_agent_passbook_photo_image);
        mIv_photo1 = findViewById(R.id.iv_activity_agent_passbook_photo_image1);
        mIv_photo2 = findViewById(R.id.iv_activity_agent_passbook_photo_image2);
        mIv_photo3 = findViewById(R.id.iv_activity_agent_passbook_photo_image3);
        mIv_photo4 = findViewById(R.id.iv_activity_agent_passbook_photo_image4);

        mLl_memberDetails = findViewById(R.id.ll_activity_agent_passbook_photo_member_details);
        mLl_memberPhoto = findViewById(R.id.ll_activity_agent_passbook_photo_photo_upload);
    }

    private void bindEventHandlers() {
        mBtn_submit.setOnClickListener(this);
        mBtn_search.setOnClickListener(this);
        mLl_photoRoot.setOnClickListener(this);
        mLl_photoRoot1.setOnClickListener(this);
        mLl_photoRoot2.setOnClickListener(this);
        mLl_photoRoot3.setOnClickListener(this);
        mLl_photoRoot4.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The checks are separate ifs rather than else-if chains, but each view matches at most
        // one branch, so at most one branch runs per click.
        if (view==mLl_photoRoot){
            selectedImageType = "passBphoto";
            openBottomSheetDialog();
        }

        if (view==mLl_photoRoot1){
            selectedImageType = "passBphoto1";
            openBottomSheetDialog();
        }
        if (view==mLl_photoRoot2){
            selectedImageType = "passBphoto2";
            openBottomSheetDialog();
        }
        if (view==mLl_photoRoot3){
            selectedImageType = "passBphoto3";
            openBottomSheetDialog();
        }
        if (view==mLl_photoRoot4){
            selectedImageType = "passBphoto4";
            openBottomSheetDialog();
        }
        if (view== mBtn_submit){

            // Submit needs a non-empty account code and a picture in slot one; slots two to five
            // are optional. The code is sent untrimmed here, while search trims it.
            if (mEt_memberSBCode.getText().toString().length() > 0){
                if (dataPassbookPicture!=null)
                {
                    sendImageToServer(APILinks.SET_PASSBOOK_IMAGE,encodedPictureString,encodedPictureString1,encodedPictureString2,encodedPictureString3,encodedPictureString4);
                }else
                {
                    Toast.makeText(AgentPassbookPhotoActivity.this, "Choose Picture", Toast.LENGTH_SHORT).show();
                }
            }else{
                mEt_memberSBCode.setError("Enter Savings Account Code");
                mEt_memberSBCode.requestFocus();
            }
        }
        if (view== mBtn_search){
            // Both panels are hidden before every lookup, so a previous account's details do not
            // stay visible when the new code is empty, unknown or fails to parse.
            mLl_memberPhoto.setVisibility(View.GONE);
            mLl_memberDetails.setVisibility(View.GONE);
            if (mEt_memberSBCode.getText().toString().length() > 0){
                String getURL = APILinks.GET_SB_PASS_DETAILS;
                // The trimmed code is appended directly to the endpoint. For example, a typed "
                // 1024 " yields GET_SB_PASS_DETAILS followed by "1024".
                getURL = getURL + mEt_memberSBCode.getText().toString().trim();
                checkValidSBAcc(getURL);
            }else{
                mEt_memberSBCode.setError("Enter SB Acc Code");
            }
        }
    }

    /**
     * An empty array means the code matched no account; otherwise only the first element is read.
     * A missing key throws inside the try, the exception is printed, and the panels stay hidden.
     */
    private void checkValidSBAcc(String url){
        new GetDataParserArray(AgentPassbookPhotoActivity.this, url, false, new GetDataParserArray.OnGetResponseListener() {
            @Override
            public void onGetResponse(JSONArray jsonResponse) {
                try {
                    if (jsonResponse.length()>0){
                        JSONObject currentObject = jsonResponse.getJSONObject(0);

                        mTv_memberCode.setText(currentObject.getString("FirstApplicantMemberCode"));
                        mTv_memberName.setText(currentObject.getString("FirstApplicantName"));

                        mLl_memberDetails.setVisibility(View.VISIBLE);
                        mLl_memberPhoto.setVisibility(View.VISIBLE);
                    }else{
                        Toast.makeText(AgentPassbookPhotoActivity.this, "Invalid Savings Account", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names, and the caller passes those fields, so
     * the values are identical. The keys sbPassbookOne to sbPassbookFive carry slots one to five,
     * and sbacc carries the account code.
     */
    private void sendImageToServer(String url, String encodedPictureString, String encodedPictureString1, String encodedPictureString2, String encodedPictureString3, String encodedPictureString4) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sbacc",mEt_memberSBCode.getText().toString());
        params.put("sbPassbookOne",encodedPictureString);
        params.put("sbPassbookTwo",encodedPictureString1);
        params.put("sbPassbookThree",encodedPictureString2);
        params.put("sbPassbookFour",encodedPictureString3);
        params.put("sbPassbookFive",encodedPictureString4);

        new PostDataParserObjectResponse(AgentPassbookPhotoActivity.this, url, params, true, new PostDataParserObjectResponse.OnGetResponseListner() {
            @Override
            public void onGetResponse(JSONObject jsonResponse) {
                try {
                    if (jsonResponse != null) {
                        String message = jsonResponse.getString("msg");
                        Boolean status = jsonResponse.getBoolean("status");
                        // When status is true, the activity starts a fresh copy of itself and
                        // finishes, which clears every slot and the account field. When status is
                        // false or the response is null, the screen stays as it is so the user can
                        // retry. A missing msg or status key throws and lands in the catch, which
                        // shows the generic error toast.
                        if (status){
                            Toast.makeText(AgentPassbookPhotoActivity.this,"Image Saved Successfully", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(AgentPassbookPhotoActivity.this, AgentPassbookPhotoActivity.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        }else{
                            Toast.makeText(AgentPassbookPhotoActivity.this,"Error Occurred1", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(AgentPassbookPhotoActivity.this,"Error Occurred", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(AgentPassbookPhotoActivity.this,"Error Occurred", Toast.LENGTH_SHORT).show();
                    Log.e("MYTAG", String.valueOf(e.getMessage()));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only results from the cropper are handled, and any other request code is ignored. A
        // cancelled crop changes nothing, so the slot keeps its previous picture.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                InputStream inputStream = null;
                try {
                    // If the URI cannot be opened, the exception is only printed and the stream
                    // stays null for the decode below.
                    inputStream = getContentResolver().openInputStream(resultUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Each slot keeps two encodings of the same bitmap. The quality-70 bytes serve as
                // the slot-one readiness check on submit, and the quality-100 Base64 string is
                // what gets uploaded.
                if (selectedImageType.equals("passBphoto")) {
                    mIv_photo.setImageBitmap(bitmap);
                    dataPassbookPicture = compress(bitmap, 70);
                    encodedPictureString = encodeToBase64(bitmap);
                 }

                if (selectedImageType.equals("passBphoto1")) {
                    mIv_photo1.setImageBitmap(bitmap);
                    dataPassbookPicture1 = compress(bitmap, 70);
                    encodedPictureString1 = encodeToBase64(bitmap);
                }
                if (selectedImageType.equals("passBphoto2")) {
                    mIv_photo2.setImageBitmap(bitmap);
                    dataPassbookPicture2 = compress(bitmap, 70);
                    encodedPictureString2 = encodeToBase64(bitmap);
                }
                if (selectedImageType.equals("passBphoto3")) {
                    mIv_photo3.setImageBitmap(bitmap);
                    dataPassbookPicture3 = compress(bitmap, 70);
                    encodedPictureString3 = encodeToBase64(bitmap);
                }
                if (selectedImageType.equals("passBphoto4")) {
                    mIv_photo4.setImageBitmap(bitmap);
                    dataPassbookPicture4 = compress(bitmap, 70);
                    encodedPictureString4 = encodeToBase64(bitmap);
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(AgentPassbookPhotoActivity.this, "Failed to take image.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Base64 grows the JPEG by a third, so 300,000 bytes become 400,000 characters. Base64.DEFAULT
     * also inserts a line break every 76 characters, and those breaks are part of the posted
     * value.
     */
    public static String encodeToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        Log.e("LOOK", imageEncoded);
        return imageEncoded;
    }

    /**
     * A new sheet is built on every slot tap. Its image button starts the cropper only when
     * permissions are already granted; otherwise the tap only triggers the permission request, and
     * the user must tap again after answering it.
     */
    public void openBottomSheetDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(AgentPassbookPhotoActivity.this);
        bottomSheetDialog.setContentView(R.layout.custom_bottom_sheet_dialog);
        ImageView ivSelectImage = bottomSheetDialog.findViewById(R.id.iv_custom_bottom_sheet_dialog_select_image);
        ivSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAndRequestPermissions()) {
                    takeImage();
                }
            }
        });
        bottomSheetDialog.show();
    }

    public void takeImage() {
        // Starts the cropper with guidelines shown. Its result comes back through onActivityResult
        // under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    /**
     * Returns true only when both camera and write-storage permissions are already granted.
     * Otherwise it requests just the missing ones and returns false without waiting for the
     * answer. For example, it asks only for WRITE_EXTERNAL_STORAGE if the camera is already
     * granted.
     */
    private  boolean checkAndRequestPermissions()
    {
        int cameraPermission= ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storagePermission= ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded= new ArrayList<>();
        if(cameraPermission != PackageManager.PERMISSION_GRANTED)
        {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if(storagePermission != PackageManager.PERMISSION_GRANTED)
        {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if(!listPermissionsNeeded.isEmpty())
        {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);

        // The built-in title is turned off so the custom TextView in the toolbar layout shows the
        // title. The up arrow enabled here is handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mTv_toolbarTitle.setText("Passbook Photo");
    }

    /**
     * The int is the JPEG quality (0 to 100), so 70 means quality 70.
     */
    private byte[] compress(Bitmap p, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        p.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        return stream.toByteArray();
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar up arrow both open MainActivity with the same fade and then finish
        // this screen, so returning does not reveal this form again.
        Intent intent_home = new Intent(AgentPassbookPhotoActivity.this, MainActivity.class);
        startActivity(intent_home);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only the home/up item is handled here; any other item falls through to the default
            // handling.
            case android.R.id.home:
                Intent intent_home = new Intent(AgentPassbookPhotoActivity.this, MainActivity.class);
                startActivity(intent_home);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
