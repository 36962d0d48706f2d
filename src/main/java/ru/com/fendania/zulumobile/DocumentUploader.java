/*
 * Starts an image pick or capture for a form field and later uploads the chosen image. Before
 * launching, the upload parameters are serialized to JSON and stored in a private
 * SharedPreferences file under a free slot id from 0 to 255. The slot id travels in the low byte
 * of the request code. When the result arrives, handleUploadResult recovers the slot, removes the
 * stored entry, resolves the target MapPoint layer and the image URI, and hands the upload to
 * TaskScheduler2.
 */
package ru.com.fendania.zulumobile;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.activeandroid.query.Select;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;
import ru.com.fendania.zulumobile.utils.json.JSONException;

import unnamed.AppSettings;
import unnamed.FileUtils;
import unnamed.FormField;
import unnamed.JsonObject;
import unnamed.MapLayer2;
import unnamed.MapPoint;
import unnamed.StringUtils;
import unnamed.TaskScheduler2;

public class DocumentUploader {

    /**
     * Upper bits of every request code made here; the slot id is ORed into the low byte, so slot 5
     * gives 0x6f05.
     */
    public static final int REQUEST_CODE_BASE = 0x6f00;

    public void handleIntent(Intent intent) {

    }

    /**
     * Produces the JSON string that handleUploadResult reads back, so the keys written here must
     * match the ones read there.
     */
    public static String buildUploadParams(FormField field, File outputFile, EditMode editMode) throws JSONException {
        JsonObject json = new JsonObject();
        json.put("outputFile",outputFile.getAbsolutePath());
        json.put("zwsLayerId",field.layer.layer.getLayerId());
        json.put("elementId",field.layer.getId());
        json.putInt("maxSize",field.getMaxImageSide());
        boolean isAdd;
        // Add passes true and Set passes false as the first argument of buildBlobUrl.
        switch (editMode) {
            case Add:
                isAdd = true;
                break;
            case Set:
                isAdd = false;
                break;
            default:
                isAdd = StringUtils.isNullOrEmpty(field.getResolvedUrl());
                break;
        }
        json.put("uploadUrl",field.buildBlobUrl(isAdd, null));
        return json.toString();
    }

    /**
     * Has the argument shape that uploadFile takes for its callback and reloads the uploaded
     * element on its layer.
     */
    public static void updateLayerInfo(MapPoint targetLayer, String elementId, int size) {
        targetLayer.reloadElement(elementId, false);
    }

    /**
     * Prepares a fresh output file and collects camera intents, plus gallery and file intents
     * unless the field is camera-only, into a chooser. It then stores the upload parameters in a
     * free slot and starts the chooser with that slot encoded in the request code.
     */
    public static void startImageCapture(FormField field, EditMode editMode) {
        boolean cameraOnly = field.isCameraOnly();
        // Prepare output file
        File tmpFileDir = new File(AppSettings.getInstance().getStorageDir(), "tmp_images");
        //noinspection ResultOfMethodCallIgnored
        tmpFileDir.mkdirs();
        // The current time in milliseconds keeps each capture's file name apart from earlier ones.
        String imageFileName = "img_" + System.currentTimeMillis() + ".jpg";
        File outputFile = new File(tmpFileDir, imageFileName);

        // Trying to create an empty output file
        try {
            // The file is created empty before the FileProvider URI is built; a creation failure
            // is ignored and the capture still proceeds.
            if (!outputFile.exists())
                outputFile.createNewFile();
        } catch (IOException ignored) {}

        // Camera apps write into this content URI, while handleUploadResult later reads the same
        // file by its path.
        Uri imageUri = FileProvider.getUriForFile(MainActivity.instance, LegacyCompatFileProvider.AUTHORITY, outputFile);
        Intent camIntent = null;
        List<Intent> extraIntents = new ArrayList<>();

        // With the in-app camera, only CaptureActivity_ is offered; otherwise one explicit intent
        // is built for each activity that answers ACTION_IMAGE_CAPTURE, each carrying the output
        // URI.
        if (!AppSettings.getInstance().useSystemCamera) {
            camIntent = new Intent(BaseDroidApp.context, CaptureActivity_.class);
            camIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            extraIntents.add(camIntent);
        } else {
            Intent takePhotoIntent  = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            List<ResolveInfo> camList = MainActivity.instance.getPackageManager().queryIntentActivities(takePhotoIntent, 0);
            for(ResolveInfo res : camList) {
                final String pkName = res.activityInfo.packageName;
                Intent intent = new Intent(takePhotoIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(pkName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                extraIntents.add(intent);
            }
        }

        Intent pickIntent = null;
        Intent contentIntent = null;
        // Camera-only fields get no gallery or file picker; the GET_CONTENT intent becomes the
        // chooser's main entry while the pick intent is added as an extra.
        if (!cameraOnly) {
            pickIntent = new Intent();
            pickIntent.setType("image/*");
            pickIntent.setAction(Intent.ACTION_PICK);
            extraIntents.add(pickIntent);
            contentIntent = new Intent();
            contentIntent.setType("*/*");
            contentIntent.setAction(Intent.ACTION_GET_CONTENT);
        }
        // Empty only for a camera-only field with the system camera chosen and no camera app
        // found; nothing is started and no slot is used.
        if (extraIntents.isEmpty()) {
            return;
        }
        // Without a content intent, which happens only for camera-only fields, the first camera
        // intent is used as the chooser's main intent.
        Intent mainIntent = contentIntent != null ? contentIntent : extraIntents.get(0);
        Intent chooserIntent = Intent.createChooser(mainIntent, "Select Source");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toArray(new Parcelable[0]));

        // Unique id for image requests (camera+gallery pickers) - up to 256
        // pending tasks (by saved id)
        SharedPreferences sp = MainActivity.instance.getSharedPreferences("ZWSDocumentUploader", Context.MODE_PRIVATE);
        // Slot search: the first id from 0 to 255 with no stored entry is taken; if all 256 are
        // busy, every pending entry is cleared and slot 0 is reused, which drops any results still
        // outstanding.
        int id = 0x00;
        while (id < 0x100) {
            if (sp.getString("ZWSDUTask_" + id, null) == null)
                break;
            id++;
        }
        if (id == 0x100) { // Clean up and give a chance
            sp.edit().clear().apply();
            id = 0x00;
        }
        // If building the JSON fails, nothing is stored but the chooser still starts; its result
        // then finds an empty slot and shows internal_error_2.
        try {
            String dataExtras = buildUploadParams(field, outputFile, editMode);
            sp.edit().putString("ZWSDUTask_" + id, dataExtras).apply();
        } catch (JSONException e) { }
        // OR keeps the base in the high bits: slot 3 gives request code 0x6f03, and
        // handleUploadResult masks it back to 3.
        MainActivity.instance.startActivityForResult(chooserIntent, REQUEST_CODE_BASE | id);
    }

    /**
     * Reserves a slot the same way as startImageCapture and stores the parameters for an existing
     * source file, returning the slot id without starting any activity.
     */
    public static int queueUploadTask(FormField field, EditMode editMode, File sourceFile) {
        SharedPreferences sp = MainActivity.instance.getSharedPreferences("ZWSDocumentUploader", Context.MODE_PRIVATE);
        int id = 0x00;
        while (id < 0x100) {
            if (sp.getString("ZWSDUTask_" + id, null) == null)
                break;
            id++;
        }
        if (id == 0x100) { // Clean up and give a chance
            sp.edit().clear().apply();
            id = 0x00;
        }
        try {
            String dataExtras = buildUploadParams(field, sourceFile, editMode);
            sp.edit().putString("ZWSDUTask_" + id, dataExtras).apply();
        } catch (JSONException e) { }
        return id;
    }

    public static void handleUploadResult(int reqIdPayload, Intent data) {
        // Only the low byte holds the slot, so a full request code such as 0x6f03 and a bare slot
        // id 3 both resolve to slot 3.
        int reqId = reqIdPayload & 0xff;

        SharedPreferences sp = MainActivity.instance.getSharedPreferences("ZWSDocumentUploader", Context.MODE_PRIVATE);
        String extrasStr = sp.getString("ZWSDUTask_" + reqId, null);
        // No stored entry means the slot was never filled, was already consumed, or was cleared
        // when the slot table was full.
        if (extrasStr == null) {
            MainActivity.instance.showErrorSnackbarRes(R.string.internal_error_2);
            return;
        }
        // Writing null removes the entry and frees the slot before the upload runs, so a repeated
        // result for the same code fails at the check above.
        sp.edit().putString("ZWSDUTask_" + reqId, null).apply();

        try {
            JsonObject jo = new JsonObject(extrasStr);

            String zwsLayerId = jo.optString("zwsLayerId");
            String outputFile = jo.optString("outputFile");
            String elementId = jo.optString("elementId");
            String uploadUrl = jo.optString("uploadUrl");
            int maxSize = jo.getInt("maxSize");

            MapPoint targetLayer = null;
            if (zwsLayerId != null) {
                // Only a layer created as MapPoint can receive the upload; any other layer leaves
                // targetLayer null.
                LayerDescription ld = new Select().from(LayerDescription.class).where("LayerId=?", zwsLayerId).executeSingle();
                MapLayer2 layer = ld != null ? ld.createMapLayer() : null;
                if (layer instanceof MapPoint)
                targetLayer = (MapPoint)layer;
            }

            // A result without a data URI is taken as a camera capture; one with a URI counts as a
            // capture only if its action is ACTION_IMAGE_CAPTURE, and otherwise that URI is the
            // picked image.
            boolean isCameraRequest = true;
            if (data != null && data.getData() != null) {
                String action = data.getAction();
                isCameraRequest = action == null ? false : action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
            }
            // Camera requests write to the prepared output file
            Uri imageUri = isCameraRequest ? Uri.fromFile(new File(outputFile)) : data.getData();
            // A missing image or a layer that did not resolve to a MapPoint stops the upload with
            // internal_error_4.
            if (imageUri == null || targetLayer == null) {
                MainActivity.instance.showErrorSnackbarRes(R.string.internal_error_4);
                return;
            }

            // Append the file name to the URL if it is not set yet
            if (!uploadUrl.contains("&FileName=")) {
                // The display name is taken from the image URI and URL-encoded before it is
                // appended, so spaces or ampersands in the name don't split the query.
                String imageDisplayName = FileUtils.displayNameOf(imageUri, MainActivity.instance.getContentResolver());
                uploadUrl += "&FileName=" + URLEncoder.encode(imageDisplayName);
            }

            // The upload runs through the shared scheduler, with updateLayerInfo passed along as
            // the callback that reloads the element.
            TaskScheduler2.INSTANCE.uploadFile(targetLayer, elementId, imageUri, uploadUrl, maxSize, DocumentUploader::updateLayerInfo);
        } catch (JSONException e) {
            MainActivity.instance.showErrorSnackbarRes(R.string.internal_error_1);
        }
    }
}
