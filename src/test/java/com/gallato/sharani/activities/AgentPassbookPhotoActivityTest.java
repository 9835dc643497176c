/*
 * Robolectric tests of the passbook photo screen. They cover looking up an account against the
 * local server from TestSupport, filling the three image slots through a bottom sheet and the
 * picker intent, and uploading the photos as a form. Network answers are handled on the main
 * looper, so each test waits with idleUntil rather than asserting right after a click.
 */
package com.gallato.sharani.activities;

import static com.gallato.sharani.TestSupport.idleUntil;
import static com.gallato.sharani.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallato.sharani.R;
import com.gallato.sharani.TestSupport;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AgentPassbookPhotoActivityTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts with a newly built
     * screen.
     */
    private final AgentPassbookPhotoActivity screen = Robolectric.buildActivity(AgentPassbookPhotoActivity.class).setup().get();

    private void search(String code) {
        ((EditText) screen.findViewById(R.id.et_activity_agent_passbook_photo_member_savings_acccode)).setText(code);
        screen.findViewById(R.id.btn_activity_agent_passbook_photo_sb_acc_search).performClick();
    }

    private boolean visible(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Picks a 6 by 4 image for a slot through the bottom sheet and the picker. */
    private void pickPhoto(int slotId) throws Exception {
        // The permissions are granted first, so the sheet's select button goes straight to the
        // picker instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(slotId).performClick();
        // The latest dialog is the bottom sheet that the slot click just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_custom_bottom_sheet_dialog_select_image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The test writes a 6 by 4 JPEG to a temporary file. The later asserts check for width 6
        // to show that this very image reached the preview or the upload.
        File image = File.createTempFile("passbook", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Hands the file's Uri back as the picker's result, as though the user had chosen it.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** A found account shows its member and the photo section; an unknown one is refused. */
    @Test
    public void searchShowsTheAccountsMember() throws Exception {
        // An empty code is refused on the field before any request is sent, so no server is needed
        // yet.
        search("");
        assertEquals("Enter SB Acc Code", ((EditText) screen.findViewById(R.id.et_activity_agent_passbook_photo_member_savings_acccode)).getError().toString());

        // Try-with-resources stops the server, which frees the port for the next TestSupport in
        // the same run.
        try (TestSupport backOffice = new TestSupport()) {
            backOffice.answer = "[{\"FirstApplicantMemberCode\":\"M0042\",\"FirstApplicantName\":\"Asha Devi\"}]";
            // The spaces around the code are absent from the request below, which shows that the
            // screen trims the code before sending it.
            search(" SB1001 ");
            // The upload section turns visible only after the answer has been handled, so it marks
            // the end of the request.
            idleUntil(() -> visible(R.id.ll_activity_agent_passbook_photo_photo_upload));
            assertEquals("GET /api/GetSBPassDetails?sbacc=SB1001", backOffice.lastRequest);
            assertEquals("M0042", ((TextView) screen.findViewById(R.id.tv_activity_agent_passbook_photo_member_code)).getText().toString());
            assertEquals("Asha Devi", ((TextView) screen.findViewById(R.id.tv_activity_agent_passbook_photo_member_name)).getText().toString());
            assertTrue(visible(R.id.ll_activity_agent_passbook_photo_member_details));

            // An empty array means no account matches, and both sections are hidden again.
            backOffice.answer = "[]";
            search("SB9999");
            idleUntil(() -> "Invalid Savings Account".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(!visible(R.id.ll_activity_agent_passbook_photo_member_details) && !visible(R.id.ll_activity_agent_passbook_photo_photo_upload));
        }
    }

    /** A slot opens the bottom sheet, permissions are asked for, and the pick is previewed. */
    @Test
    public void pickedImageIsPreviewedInItsSlot() throws Exception {
        // Permissions are not granted here, so the select button asks for two of them. It also
        // starts an activity with request code 1, not the picker's code that pickPhoto checks.
        screen.findViewById(R.id.ll_activity_agent_passbook_photo_root2).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.iv_custom_bottom_sheet_dialog_select_image).performClick();
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestedPermissions.length);
        assertEquals(1, shadowOf(screen).getNextStartedActivityForResult().requestCode);

        // After the pick, only the root2 slot shows the 6-wide image; the first slot has no
        // bitmap, so a pick fills only its own slot.
        pickPhoto(R.id.ll_activity_agent_passbook_photo_root2);
        ImageView preview = screen.findViewById(R.id.iv_activity_agent_passbook_photo_image2);
        assertEquals(6, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        assertTrue(!(((ImageView) screen.findViewById(R.id.iv_activity_agent_passbook_photo_image)).getDrawable() instanceof BitmapDrawable));
    }

    /** The photos go up with the code; only the first photo is required. */
    @Test
    public void submitUploadsThePhotos() throws Exception {
        EditText code = screen.findViewById(R.id.et_activity_agent_passbook_photo_member_savings_acccode);
        View submit = screen.findViewById(R.id.btn_activity_agent_passbook_photo_submit);
        // Submit checks the code first, before it checks any photo.
        submit.performClick();
        assertEquals("Enter Savings Account Code", code.getError().toString());
        code.setText("SB1001");
        // With only the root1 slot filled, submit is refused with "Choose Picture", because the
        // root slot is the one required.
        pickPhoto(R.id.ll_activity_agent_passbook_photo_root1);
        submit.performClick();
        assertEquals("Choose Picture", ShadowToast.getTextOfLatestToast());

        pickPhoto(R.id.ll_activity_agent_passbook_photo_root);
        try (TestSupport backOffice = new TestSupport()) {
            // A JSON answer whose status is false gives the error toast, and the screen stays
            // open.
            backOffice.answer = "{\"status\":false,\"msg\":\"Unknown account\"}";
            submit.performClick();
            idleUntil(() -> "Error Occurred1".equals(ShadowToast.getTextOfLatestToast()));

            backOffice.answer = "{\"status\":true,\"msg\":\"Saved\"}";
            submit.performClick();
            idleUntil(() -> "Image Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
            // Putting "?" in front of the posted body lets Uri decode it as form fields.
            Uri form = Uri.parse("?" + backOffice.lastBody);
            assertEquals("SB1001", form.getQueryParameter("sbacc"));
            // The first slot's field is Base64 image data that decodes back to the 6-wide bitmap.
            byte[] first = Base64.decode(form.getQueryParameter("sbPassbookOne"), Base64.DEFAULT);
            assertEquals(6, BitmapFactory.decodeByteArray(first, 0, first.length).getWidth());
            assertTrue(form.getQueryParameter("sbPassbookTwo").length() > 0);
            // The empty third slot is still sent, as an empty string.
            assertEquals("", form.getQueryParameter("sbPassbookThree"));
            // A successful save starts this same screen anew and finishes the current one.
            next(screen, AgentPassbookPhotoActivity.class);
            assertTrue(screen.isFinishing());
        }
    }
}
