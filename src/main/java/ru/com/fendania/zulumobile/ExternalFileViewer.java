/*
 * Opens a document in an external viewer app and, for non-image files, offers to upload it again
 * if it changed while open. openExternalFile saves the document's upload parameters as JSON in a
 * private SharedPreferences slot named EFVTask_ plus a number, and puts that number into the
 * request code. handleUploadResult must receive that request code; it reads and frees the slot and
 * compares the file's current checksum with the saved one. After the user confirms, it hands the
 * file to TaskScheduler2 with refreshLayer as the callback.
 */
package ru.com.fendania.zulumobile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.activeandroid.query.Select;

import java.io.File;

import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.utils.json.JSONException;

import unnamed.FormField;
import unnamed.NumberParser;
import unnamed.StringUtils;
import unnamed.TaskScheduler2;
import unnamed.MapPoint;
import unnamed.MapLayer2;
import unnamed.JsonObject;
import unnamed.FileUtils;

@SuppressWarnings("Convert2Lambda")
public class ExternalFileViewer {

    /**
     * Base request code whose low byte is zero, so OR-ing in a slot from 0 to 255 gives a distinct
     * code for each slot; for example, slot 5 gives 0x7105.
     */
    public static final int EXTERNAL_FILE_REQUEST_CODE=0x7100;

    /**
     * Packs the document URI into a JSON string. When a form field is given, it also stores the
     * starting checksum, the layer and element ids, the upload URL and the maximum image side;
     * with a null field only documentFile is stored.
     */
    public static String buildUploadParams(FormField field,Uri documentUri) throws JSONException
    {
        final JsonObject json=new JsonObject();
        json.putString("documentFile",documentUri.toString());
        if (field!=null) {
            // The checksum is taken before the viewer opens, so handleUploadResult can later tell
            // whether the viewer edited the file.
            json.putString("initialMD5",NumberParser.computeMd5(documentUri,MainActivity.instance.getContentResolver()));
            json.putString("zwsLayerId",field.layer.layer.getLayerId());
            json.putString("elementId",field.layer.getId());
            json.putString("uploadUrl",field.buildBlobUrl(false,
                    FileUtils.displayNameOf(documentUri,MainActivity.instance.getContentResolver())));
            json.putInt("maxSize",field.getMaxImageSide());
        }
        return json.toString();
    }

    public void onViewerResult(Intent data)
    {
    }

    public static void refreshLayer(MapPoint layer,String elementId,int maxImageSide)
    {
        // Completion callback handed to the upload scheduler; it reloads the uploaded element on
        // its layer.
        layer.reloadElement(elementId,false);
    }

    public static void uploadDocument(MapPoint layer,String elementId,Uri documentUri,String uploadUrl,int maxImageSide)
    {
        // Queues the upload on TaskScheduler2 and passes refreshLayer as its callback, so the
        // element can be reloaded after the upload.
        TaskScheduler2.INSTANCE.uploadFile(layer,elementId,documentUri,uploadUrl,maxImageSide,
                ExternalFileViewer::refreshLayer);
    }

    public static void openExternalFile(final FormField field,Uri fileUri,String contentType)
    {
        File file=FileUtils.uriToFile(fileUri);
        Intent intent;
        Uri docUri;

        // A plain file is exposed through LegacyCompatFileProvider as a content URI that the
        // viewer can read with the granted permission; any other URI is passed on unchanged.
        if (file!=null) {
            docUri=FileProvider.getUriForFile(MainActivity.instance,
                    LegacyCompatFileProvider.AUTHORITY,file);
        } else
            docUri=fileUri;

        intent=new Intent(Intent.ACTION_VIEW);
        // Parameters after ';' are dropped, so "application/pdf; charset=binary" becomes
        // "application/pdf". The type guessed from the file name's extension is the other
        // candidate given to StringUtils.firstOf.
        contentType=contentType.split(";")[0];
        final String mimeType=StringUtils.firstOf(contentType,MimeTypeMap.getSingleton().
                getMimeTypeFromExtension(FileUtils.extractExtension(FileUtils.displayNameOf(fileUri,MainActivity.instance.getContentResolver()))));
        intent.setDataAndType(docUri,mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        final SharedPreferences shprefs=MainActivity.instance.getSharedPreferences("ExternalFileViewer",Context.MODE_PRIVATE);
        int i,key;
        // Finds the first free slot from EFVTask_0 to EFVTask_255. If all 256 slots are taken,
        // every stored task is cleared and slot 0 is reused, which drops any pending upload
        // checks.
        for (i=0 ; i<256 ; i++)
        {
            if (shprefs.getString("EFVTask_"+i,null)==null)
                break;
        }
        if (i==256)
        {
            shprefs.edit().clear().commit();
            i=0;
        }
        key=i;
        // If the parameters can't be built, the slot stays empty, and handleUploadResult will
        // report an internal error for that request.
        try
        {
            final String uploadParams=buildUploadParams(field,docUri);
            shprefs.edit().putString("EFVTask_"+key,uploadParams).commit();
        }
        catch (JSONException e)
        {
        }
        try
        {
            // Images open without asking for a result, so no upload check follows for them. Other
            // types carry the slot in the request code so handleUploadResult can find it.
            if (mimeType.startsWith("image/"))
                MainActivity.instance.startActivity(intent);
            else {
                // The low byte of the request code carries the task slot
                final int action=EXTERNAL_FILE_REQUEST_CODE | (key & 0xFF);
                MainActivity.instance.startActivityForResult(intent,action);
            }
        }
        catch (ActivityNotFoundException ex)
        {
            // No installed app handles this type: the slot is freed and the user is shown the file
            // name and MIME type.
            shprefs.edit().putString("EFVTask_"+key,null).commit();
            MainActivity main=MainActivity.instance;
            String fileName=file!=null ? file.getName() : FileUtils.displayNameOf(fileUri,main.getContentResolver());
            main.showErrorMessage(main.getString(R.string.no_app_error,fileName,mimeType));
        }
    }

    public static void handleUploadResult(final int requestCode,final Intent data)
    {
        // Masking the low byte recovers the slot; for example, 0x7105 & 0xFF gives 5.
        final int key=requestCode & 0xFF;
        final SharedPreferences shprefs=MainActivity.instance.getSharedPreferences("ExternalFileViewer",Context.MODE_PRIVATE);
        final String uploadParams=shprefs.getString("EFVTask_"+key,null);

        if (uploadParams==null)
        {
            MainActivity.instance.showErrorSnackbarRes(R.string.internal_error_1);
            return;
        }

        // The slot is freed before parsing, so each saved task is used at most once, even if its
        // JSON turns out to be bad.
        shprefs.edit().putString("EFVTask_"+key,null).commit();

        try
        {
            final JsonObject json=new JsonObject(uploadParams);
            final String documentFile=json.getString("documentFile");
            final String zwsLayerId=json.optString("zwsLayerId");
            final String initialMD5=json.optString("initialMD5");
            final String elementId=json.optString("elementId");
            final String uploadUrl=json.optString("uploadUrl");
            final int maxImageSide=json.optInt("maxSize");

            // A task missing any of the upload fields ends here without a message.
            if (StringUtils.isAnyEmpty(zwsLayerId,initialMD5,elementId,uploadUrl))
                return;

            MapPoint layer=null;

            if (zwsLayerId!=null) {
                // The layer is rebuilt from its stored LayerDescription row. Only a MapPoint layer
                // can take the upload; otherwise layer stays null.
                LayerDescription layerDesc=new Select().from(LayerDescription.class).where("LayerId=?",zwsLayerId).executeSingle();
                if (layerDesc!=null) {
                    MapLayer2 mapLayer=layerDesc.createMapLayer();
                    if (mapLayer instanceof MapPoint) {
                        layer=(MapPoint)mapLayer;
                    }
                }
            }

            Uri docUri=Uri.parse(documentFile);
            // The user is asked to upload only when the current checksum differs from the one
            // taken at opening and the layer was found; an unchanged file needs no upload.
            if (!initialMD5.equals(NumberParser.computeMd5(docUri,MainActivity.instance.getContentResolver())) && layer!=null)
            {
                final MapPoint finalLayer=layer;
                final Uri finalDocUri=docUri;
                MainActivity.instance.showConfirmRes(R.string.file_changed,R.string.refresh_on_server,new Runnable() {
                    @Override
                    public void run() {
                        uploadDocument(finalLayer,elementId,finalDocUri,uploadUrl,maxImageSide);
                    }
                });
            }
        }
        catch (JSONException e)
        {
            MainActivity.instance.showErrorSnackbarRes(R.string.internal_error_2);
        }
    }
}
