/*
 * Robolectric tests that drive the running app from MainActivity_ against a ZwsStubServer,
 * covering the jobs around one map element: identifying it by a tap, editing and saving its
 * fields, modes, queries and records, attachments, search and zooming to the layer. setUp creates
 * the server, starts the app, adds a layer from the server and makes it the info layer through the
 * layer's menu; tearDown stops the server. Each test acts through the private helpers, which share
 * the fields main, server and layer. The test then waits in await until the server's model,
 * command log or the shown fragment reflects the result, because the app's work runs on worker
 * threads and the main looper. The helpers read server.model under its lock.
 */
package unnamed;

import static ru.com.fendania.zulumobile.TestApp.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ru.com.fendania.zulumobile.CaptureActivityAnyOrientation;
import ru.com.fendania.zulumobile.CaptureActivity_;
import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.MainActivity_;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.TestApp;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.fragments.map.objectprop.AbstractFieldView;
import ru.com.fendania.zulumobile.fragments.map.objectprop.AudioFieldView;
import ru.com.fendania.zulumobile.fragments.map.objectprop.BlobFieldView;
import ru.com.fendania.zulumobile.fragments.map.objectprop.DateTimeFieldView;
import ru.com.fendania.zulumobile.fragments.map.objectprop.GalleryFieldView;
import ru.com.fendania.zulumobile.fragments.map.objectprop.MemoFieldView;
import ru.com.fendania.zulumobile.fragments.map.objectprop.GeneralFieldView;
import ru.com.fendania.zulumobile.stubs.zws.ZwsModel;
import ru.com.fendania.zulumobile.stubs.zws.ZwsStubServer;

/**
 * The jobs around one map object (identify, attributes, attachments, search), driven from
 * the running program against the map-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ObjectJobsTest {

    /**
     * A new server is created for each test in setUp and stopped in tearDown; the tests check its
     * model, commandLog and requests().
     */
    private ZwsStubServer server;
    /**
     * The started activity; the helpers reach fragments, views, started intents and the content
     * resolver through it.
     */
    private MainActivity_ main;
    /**
     * The layer added in setUp; layerMenu compares its layerId with each row's layer to find the
     * row whose context button it taps.
     */
    private LayerDescription layer;

    /** Starts the program with the water layer of the stand-in on the map, made the info layer. */
    @Before
    public void setUp() throws Exception {
        server = new ZwsStubServer();
        server.start(0);
        main = TestApp.startMain().get();
        layer = TestApp.zwsLayer(server, 0);
        // Choosing map_contents_set_info on the layer's menu sets the layer; onBackPressed leaves
        // the contents screen, and idle lets that switch finish before any test taps the map.
        layerMenu(R.id.map_contents_set_info);
        main.onBackPressed();
        TestApp.idle();
    }

    @After
    public void tearDown() {
        // Stopping the server after each test means no test sees another test's model or command
        // log.
        server.stop();
    }

    // ---- the jobs

    @Test
    public void tapOnTheMapOpensTheElementUnderItWithItsFieldViews() {
        InfoDialogFragment f = identify(55.75, 37.61);
        // Element 1 lies under 55.75, 37.61, so the dialog's record has id 1.
        assertEquals("1", f.record.getId());
        assertTrue(texts(f.getView()).contains("Well A"));
        // a coded value shows the book's text
        assertTrue(texts(field(f, "State")).toString(), texts(field(f, "State")).contains("Working"));
        // every field gets the view of its type
        MapFieldAdapter a = f.pagerAdapter.adapters.get(0);
        // Each entry pairs a field name with the simple class name of the view the first page's
        // adapter builds for it, so the expected string fixes both the field order and the view
        // class per field.
        List<String> views = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++)
            views.add(a.getItem(i).getName() + ":" + a.getView(i, null, null).getClass().getSimpleName());
        assertEquals("[Sys:GeneralFieldView_, Name:GeneralFieldView_, Code:CodeFieldView_, Depth:GeneralFieldView_, "
                + "State:DropdownFieldView_, Photo:BlobFieldView_, Gallery:GalleryFieldView_, Checked:DateTimeFieldView_, "
                + "Notes:MemoFieldView_, Link:ExtURLFieldView_, Voice:AudioFieldView_]", views.toString());
    }

    @Test
    public void editedAttributesAreSavedOnTheServer() {
        InfoDialogFragment f = identify(55.75, 37.61);
        ((GeneralFieldView) field(f, "Name")).textField.setText("Well A2");
        ((GeneralFieldView) field(f, "Depth")).textField.setText("13.5");
        ((DateTimeFieldView) field(f, "Checked")).moreButton.performClick();
        // The date item of the field's popup opens a DateTimePickerDialog, which the test takes as
        // the latest shown dialog.
        popupItem(R.id.prop_date_input);
        DateTimePickerDialog picker = (DateTimePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May; with 10:30 set below, the server is
        // expected to store 2024-05-01T10:30:00.
        picker.datePicker.updateDate(2024, 4, 1);
        picker.timePicker.setHour(10);
        picker.timePicker.setMinute(30);
        button(DialogInterface.BUTTON_POSITIVE);
        // The first page's apply button sends the pending edits; the values are then read from the
        // server's model, not from the views.
        f.pagerAdapter.views.get(0).applyChangesButton.performClick();
        // Waiting on Name first gives the asynchronous save time to land; Depth and Checked are
        // then asserted directly.
        await(() -> "Well A2".equals(value("1", "Name")));
        assertEquals("13.5", value("1", "Depth"));
        assertEquals("2024-05-01T10:30:00", value("1", "Checked"));
        // the dialog shows the element as the server has it now
        await(() -> "Well A2".equals(field(f, "Name").item.getValue()));
    }

    @Test
    public void anEmptyMandatoryFieldOrAWrongTypeIsRefused() {
        InfoDialogFragment f = identify(55.75, 37.61);
        // The command count before the edit; the locally refused save must leave it unchanged.
        int sent = server.commandLog.size();
        ((GeneralFieldView) field(f, "Name")).textField.setText("");
        f.pagerAdapter.views.get(0).applyChangesButton.performClick();
        TestApp.idle();
        // The empty mandatory field is caught before anything is sent: the message dialog shows
        // and no command was added.
        assertEquals(main.getString(R.string.empty_mandatory_field), dialogMessage());
        assertEquals(sent, server.commandLog.size());

        // Dismissing the message dialog lets the second attempt run without it on screen.
        ShadowDialog.getLatestDialog().dismiss();
        ((GeneralFieldView) field(f, "Name")).textField.setText("Well A");
        ((GeneralFieldView) field(f, "Depth")).textField.setText("deep");
        f.pagerAdapter.views.get(0).applyChangesButton.performClick();
        // the server refuses a number field's text: nothing is stored, the edits stay pending
        await(() -> last().contains("<Value><![CDATA[deep]]></Value>") && TaskScheduler2.INSTANCE.runningTasks.size() == 0);
        TestApp.idle();
        // Three signs of the refused save: the model keeps Depth 12.5, the field item still holds
        // 'deep' as its edited value, and the apply button is still visible.
        assertEquals("12.5", value("1", "Depth"));
        assertEquals("deep", field(f, "Depth").item.getEditedValue());
        assertEquals(View.VISIBLE, f.pagerAdapter.views.get(0).applyChangesButton.getVisibility());
    }


    @Test
    public void anotherModeIsSaved() {
        InfoDialogFragment f = identify(55.75, 37.61);
        // The mode spinner starts on position 0; choosing 1 and applying should set modeNum 1 on
        // element 1 in the server's model.
        assertEquals(0, f.modeSpinner.getSelectedItemPosition());
        f.modeSpinner.setSelection(1);
        TestApp.idle();
        f.pagerAdapter.views.get(0).applyChangesButton.performClick();
        await(() -> server.model.layers.get("city:water").elements.get("1").modeNum == 1);
        // The command log must also hold a LayerSetElemMode command; last() is passed as the
        // failure message.
        assertTrue(last(), server.commandLog.toString().contains("<LayerSetElemMode>"));
    }

    @Test
    public void anotherQueryShowsItsRecordsAndIsKeptForTheType() {
        InfoDialogFragment f = identify(55.75, 37.61);
        assertEquals(View.VISIBLE, f.queriesSpinner.getVisibility());
        f.queriesSpinner.setSelection(1);
        // Switching the query reloads the record, so the test waits for the record's query name to
        // become Inspections.
        await(() -> "Inspections".equals(f.record.getQueryName()));
        // Whitespace is removed before matching so the XML's layout does not matter; the Query
        // block must carry BaseID 1, TypeID 1 and the name Inspections.
        assertTrue(last(), last().replaceAll("\\s", "").contains("<Query><BaseID>1</BaseID><TypeID>1</TypeID><Name>Inspections</Name></Query>"));
        TestApp.idle();
        // The Inspector field belongs to the Inspections record, so its text shows the record was
        // loaded.
        assertEquals("Ivanov", ((GeneralFieldView) field(f, "Inspector")).textField.getText().toString());
        // the next well opens with the query chosen
        assertEquals("Inspections", identify(55.748, 37.63).record.getQueryName());
    }

    @Test
    public void aRecordIsAddedToTheElement() {
        InfoDialogFragment f = identify(55.75, 37.61);
        // the main query's record has one key field: no record can be added to it
        f.infoMoreButton.performClick();
        TestApp.idle();
        // popupShows without a click only checks whether the open popup offers the item.
        assertFalse(popupShows(R.id.info_add_record));
        f.queriesSpinner.setSelection(1);
        await(() -> "Inspections".equals(f.record.getQueryName()));
        f.infoMoreButton.performClick();
        popupItem(R.id.info_add_record);
        // inspections copies element 1's Inspections records under the model lock; the test waits
        // until there are two.
        await(() -> inspections("1").size() == 2);
        assertTrue(server.commandLog.stream().anyMatch(c -> c.contains("<LayerAddElemRecord>")
                && c.contains("<ElemID>1</ElemID>") && c.contains("<QueryName>Inspections</QueryName>")));
        // the dialog turns to the new record, numbered by the server
        await(() -> f.pagerAdapter.getCount() == 2 && f.resultsPager.getCurrentItem() == 1);
        // The key value at index 1 of page 1's key records must be 2.
        assertEquals("2", f.record.getKeyRecords(1).get(1).getValue());
    }

    @Test
    public void valuesCopiedFromOneElementArePastedIntoAnother() {
        InfoDialogFragment a = identify(55.75, 37.61);
        a.infoMoreButton.performClick();
        popupItem(R.id.info_copy_values);
        // Element 3 lies at 55.748, 37.63, so identifying there opens the second dialog.
        InfoDialogFragment b = identify(55.748, 37.63);
        assertEquals("3", b.record.getId());
        b.infoMoreButton.performClick();
        popupItem(R.id.info_paste_values);
        // After paste the Name field view shows element 1's name; the server gets it only after
        // apply is pressed below.
        assertEquals("Well A", ((GeneralFieldView) field(b, "Name")).textField.getText().toString());
        b.pagerAdapter.views.get(0).applyChangesButton.performClick();
        await(() -> "Well A".equals(value("3", "Name")));
        // keys are not copied
        assertEquals("12.5", value("3", "Depth"));
        assertEquals("W-001", value("3", "Code"));
    }

    @Test
    public void theElementTypeIsChanged() {
        InfoDialogFragment f = identify(55.75, 37.61);
        f.infoMoreButton.performClick();
        popupItem(R.id.info_change_type);
        // the other point types of the layer, one row per mode
        ListView types = shownList();
        // The list must hold exactly one row.
        assertEquals(1, types.getAdapter().getCount());
        // A null view is passed because performItemClick only needs the position and id.
        types.performItemClick(null, 0, 0);
        TestApp.idle();
        button(DialogInterface.BUTTON_POSITIVE);
        // The change is done once the server's model holds type 4 for element 1 and a different
        // InfoDialogFragment showing a type 4 record has replaced the old dialog.
        await(() -> "4".equals(server.model.layers.get("city:water").elements.get("1").typeId));
        await(() -> floating() != f && floating() instanceof InfoDialogFragment
                && "4".equals(((InfoDialogFragment) floating()).record.getTypeId()));
    }

    @Test
    public void theLocationIsSharedWithAMapApp() {
        // A map activity is registered for ACTION_VIEW geo: URIs in the DEFAULT category, so the
        // share has a target to offer.
        android.content.ComponentName maps = new android.content.ComponentName("org.example.maps", "org.example.maps.Show");
        android.content.IntentFilter geo = new android.content.IntentFilter(android.content.Intent.ACTION_VIEW);
        geo.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(maps, geo);
        InfoDialogFragment f = identify(55.75, 37.61);
        f.shareLocationButton.performClick();
        android.content.Intent chooser = startedForResult(Intent.ACTION_CHOOSER).intent;
        // EXTRA_INTENT is the intent the chooser wraps.
        android.content.Intent shown = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("org.example.maps", shown.getPackage());
        // Coordinates are written with six decimals, so 55.75 becomes 55.750000, followed by the
        // label 'Sys: 1'.
        assertEquals("geo:55.750000,37.610000?q=55.750000,37.610000 (Sys: 1)", shown.getData().toString());
    }

    @Test
    public void aPickedPhotoIsUploadedToTheBlobField() throws Exception {
        InfoDialogFragment f = identify(55.75, 37.61);
        ((BlobFieldView) field(f, "Photo")).moreButton.performClick();
        popupItem(R.id.prop_blob_upload);
        // the chooser offers the app's camera and the pickers; the user picks a document
        ShadowActivity.IntentForResult chooser = startedForResult(Intent.ACTION_CHOOSER);
        // The first initial intent of the chooser must target CaptureActivity_.
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(CaptureActivity_.class.getName(), camera.getComponent().getClassName());
        // The chooser is answered as a document picker would answer, with the content Uri that
        // document() builds.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(document("pump.jpg", png())));
        // The upload is done once element 1 has a Photo#blob key; the value under Photo is then
        // the file name.
        await(() -> value("1", "Photo#blob") != null);
        assertEquals("pump.jpg", value("1", "Photo"));
        assertArrayEquals(png(), server.model.blobs.get(value("1", "Photo#blob")));
        // The colons in the layer and element names are URL-encoded as %3A in the request path.
        assertTrue(server.requests().toString(), server.requests().toString().contains("/SetElemBlob/city%3Awater/Sys%3A1/Photo?BaseID=1&QueryName=Wells&FileName=pump.jpg"));
    }

    @Test
    public void aStoredAttachmentIsOpenedInAViewer() {
        // The attachment is stored before identify so that the dialog loads the element with it
        // and shows the document button.
        storeBlob("1", "Photo", "pump.png", png());
        InfoDialogFragment f = identify(55.75, 37.61);
        BlobFieldView photo = (BlobFieldView) field(f, "Photo");
        assertEquals(View.VISIBLE, photo.showDocumentButton.getVisibility());
        photo.showDocumentButton.performClick();
        Intent view = startedForResult(Intent.ACTION_VIEW).intent;
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());
        // The viewer's Uri must give back the same bytes as the stored PNG.
        assertArrayEquals(png(), read(view.getData()));
    }

    @Test
    public void aStoredAttachmentIsCleared() {
        storeBlob("1", "Photo", "pump.png", png());
        InfoDialogFragment f = identify(55.75, 37.61);
        ((BlobFieldView) field(f, "Photo")).moreButton.performClick();
        popupItem(R.id.prop_blob_delete);
        button(DialogInterface.BUTTON_POSITIVE);
        // Clearing removes the Photo#blob key, leaves Photo empty and deletes the stored bytes.
        await(() -> value("1", "Photo#blob") == null);
        assertEquals("", value("1", "Photo"));
        assertTrue(server.model.blobs.isEmpty());
    }

    @Test
    public void aDocumentChangedInItsViewerIsUploadedAgain() throws Exception {
        // The .txt name makes the viewer intent's type text/plain.
        storeBlob("1", "Photo", "report.txt", "first".getBytes());
        InfoDialogFragment f = identify(55.75, 37.61);
        ((BlobFieldView) field(f, "Photo")).showDocumentButton.performClick();
        ShadowActivity.IntentForResult viewer = startedForResult(Intent.ACTION_VIEW);
        assertEquals("text/plain", viewer.intent.getType());
        // the viewer edits the file and returns
        try (java.io.OutputStream out = main.getContentResolver().openOutputStream(viewer.intent.getData(), "wt")) {
            out.write("second".getBytes());
        }
        // The viewer's result carries no data; the app then asks whether to refresh the file on
        // the server.
        shadowOf(main).receiveResult(viewer.intent, Activity.RESULT_OK, null);
        TestApp.idle();
        assertEquals(main.getString(R.string.refresh_on_server), dialogMessage());
        button(DialogInterface.BUTTON_POSITIVE);
        // The second upload is done when any stored blob reads 'second'.
        await(() -> server.model.blobs.values().stream().anyMatch(b -> "second".equals(new String(b))));
    }

    @Test
    public void galleryItemsAreListedAndDeleted() {
        // For the Gallery field storeBlob records each name in the element's gallery and stores
        // the count as the field value, 2 after these two calls.
        storeBlob("1", "Gallery", "north.png", png());
        storeBlob("1", "Gallery", "south.png", png());
        InfoDialogFragment f = identify(55.75, 37.61);
        ((GalleryFieldView) field(f, "Gallery")).showDocumentButton.performClick();
        ListView items = shownList();
        // The list shows the gallery names in the order they were stored.
        assertEquals("north.png", items.getAdapter().getItem(0));
        assertEquals("south.png", items.getAdapter().getItem(1));
        // Position 1 is south.png, so north.png must be the one left.
        items.performItemClick(null, 1, 1);
        TestApp.idle();
        // Neutral is pressed on the dialog shown after the pick, then positive on the dialog shown
        // after that.
        button(DialogInterface.BUTTON_NEUTRAL);
        button(DialogInterface.BUTTON_POSITIVE);
        await(() -> server.model.layers.get("city:water").elements.get("1").gallery.size() == 1);
        assertTrue(server.model.layers.get("city:water").elements.get("1").gallery.containsKey("north.png"));
        assertEquals(1, server.model.blobs.size());
    }

    @Test
    public void aMemoIsWrittenAndUploaded() {
        InfoDialogFragment f = identify(55.75, 37.61);
        MemoFieldView memo = (MemoFieldView) field(f, "Notes");
        // The memo view shows <EMPTY> while the element has no memo.
        assertEquals("<EMPTY>", memo.memoText.getText().toString());
        memo.findViewById(R.id.propMemoEdit).performClick();
        TestApp.idle();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).setText("Valve replaced");
        // Positive on the edit dialog uploads the text; the test waits for the Notes#blob key.
        button(DialogInterface.BUTTON_POSITIVE);
        await(() -> value("1", "Notes#blob") != null);
        assertEquals("Valve replaced", new String(server.model.blobs.get(value("1", "Notes#blob"))));
    }

    @Test
    public void aRecordedAudioClipIsUploaded() throws Exception {
        InfoDialogFragment f = identify(55.75, 37.61);
        AudioFieldView voice = (AudioFieldView) field(f, "Voice");
        // Recording opens a dialog; voice.audioFile is the file it records into.
        voice.recordButton.performClick();
        TestApp.idle();
        // the microphone of the test: what the recorder would have written
        java.nio.file.Files.write(voice.audioFile.toPath(), "AAC clip".getBytes());
        // Confirming uploads the file; the stored value is its file name and the blob holds its
        // bytes.
        button(DialogInterface.BUTTON_POSITIVE);
        await(() -> value("1", "Voice#blob") != null);
        assertEquals("AAC clip", new String(server.model.blobs.get(value("1", "Voice#blob"))));
        assertEquals(voice.audioFile.getName(), value("1", "Voice"));
    }

    @Test
    public void queuedUploadsWaitUntilTheDrawerItemSendsThem() throws Exception {
        // With delayed file upload on, a picked file is queued in ImageUploadStore instead of
        // being sent.
        android.preference.PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putBoolean(main.getString(R.string.pref_delayed_file_upload_id), true).commit();
        InfoDialogFragment f = identify(55.75, 37.61);
        ((BlobFieldView) field(f, "Photo")).moreButton.performClick();
        popupItem(R.id.prop_blob_upload);
        ShadowActivity.IntentForResult chooser = startedForResult(Intent.ACTION_CHOOSER);
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(document("pump.jpg", png())));
        android.view.MenuItem upload = ((com.google.android.material.navigation.NavigationView)
                main.findViewById(R.id.nav_drawer)).getMenu().findItem(R.id.menu_uploadImages);
        // The drawer's upload item shows once the queue has an entry; nothing has reached the
        // server yet.
        await(() -> upload.isVisible());
        assertEquals(1, ImageUploadStore.instance.countPending());
        assertEquals(null, value("1", "Photo#blob"));
        // a refused upload stays in the queue
        server.demoExpired = true;
        main.onNavigationItemSelected(upload);
        // The wait covers both the SetElemBlob request and the end of all running tasks, so the
        // queue count read next is final.
        await(() -> server.requests().stream().anyMatch(r -> r.contains("SetElemBlob")) && TaskScheduler2.INSTANCE.runningTasks.size() == 0);
        TestApp.idle();
        assertEquals(1, ImageUploadStore.instance.countPending());
        assertTrue(upload.isVisible());
        // the drawer's item sends what waits
        server.demoExpired = false;
        // With the server answering again, the second send stores the PNG, empties the queue and
        // hides the item.
        main.onNavigationItemSelected(upload);
        await(() -> value("1", "Photo#blob") != null);
        assertArrayEquals(png(), server.model.blobs.get(value("1", "Photo#blob")));
        await(() -> !upload.isVisible());
        assertEquals(0, ImageUploadStore.instance.countPending());
    }

    @Test
    public void anElementIsFoundByIdAndShown() {
        searchDialog();
        // the templates of the layer, then the search by id (with QR: the layer has a code field)
        ListView choices = listOf(ShadowDialog.getLatestDialog());
        assertEquals("Name", choices.getAdapter().getItem(0));
        assertEquals("Code", choices.getAdapter().getItem(1));
        assertEquals(main.getString(R.string.search_by_id_qr) + " [city:water]", choices.getAdapter().getItem(2));
        choices.performItemClick(null, 2, 2);
        TestApp.idle();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.idText)).setText("2");
        button(DialogInterface.BUTTON_POSITIVE);
        // A non-null pagerAdapter shows the found element's dialog has finished loading.
        await(() -> floating() instanceof InfoDialogFragment && ((InfoDialogFragment) floating()).pagerAdapter != null);
        assertEquals("2", ((InfoDialogFragment) floating()).record.getId());
        // The search by id sends GetElemsByID with ElemID 2.
        assertTrue(last().contains("<GetElemsByID>") && last().contains("<ElemID>2</ElemID>"));
    }

    @Test
    public void aScannedCodeFindsItsElement() {
        searchDialog();
        // Position 2 is the search by id, whose dialog offers the QR button.
        listOf(ShadowDialog.getLatestDialog()).performItemClick(null, 2, 2);
        TestApp.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.qrBtn).performClick();
        // The scan is started with the SCAN action on CaptureActivityAnyOrientation.
        ShadowActivity.IntentForResult scan = startedForResult("com.google.zxing.client.android.SCAN");
        assertEquals(CaptureActivityAnyOrientation.class.getName(), scan.intent.getComponent().getClassName());
        // The scan result W-003 is looked up with LayerElemByCode and opens element 3.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "W-003").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        await(() -> floating() instanceof InfoDialogFragment && ((InfoDialogFragment) floating()).pagerAdapter != null);
        assertEquals("3", ((InfoDialogFragment) floating()).record.getId());
        assertTrue(last().contains("<LayerElemByCode>") && last().contains("<Code>W-003</Code>"));
    }

    @Test
    public void aTemplateSearchListsTheRecordsFound() {
        searchDialog();
        // Position 0 is the Name template; searching it for 'Well B' gives one page of results in
        // a MapFieldsFragment.
        listOf(ShadowDialog.getLatestDialog()).performItemClick(null, 0, 0);
        TestApp.idle();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.idText)).setText("Well B");
        button(DialogInterface.BUTTON_POSITIVE);
        await(() -> floating() instanceof MapFieldsFragment);
        MapFieldsFragment found = (MapFieldsFragment) floating();
        assertEquals(1, found.model.pageCount());
        // The template name is sent in a CDATA block inside the LayerQuickSearch command.
        assertTrue(last().contains("<LayerQuickSearch>") && last().contains("<Template><![CDATA[Name]]></Template>"));
        await(() -> texts(found.getView()).contains("Well B"));
    }

    @Test
    public void theMapZoomsToTheLayerExtent() {
        // Showing the layer asks the server for the layer's bounds and returns to the map.
        layerMenu(R.id.map_contents_show_layer);
        assertTrue(server.commandLog.toString().contains("<GetLayerBounds>"));
        // back on the map, the layer's elements fill the view
        assertTrue(main.getCurrentContentFragment() instanceof MapFragment2);
        Location c = new Location("");
        ZuluMobileApp.MC.getCenterGeo(c);
        // The centre must lie within 0.005 degrees of 55.75, 37.62.
        assertEquals(55.75, c.getLatitude(), 0.005);
        assertEquals(37.62, c.getLongitude(), 0.005);
        assertTrue(ZuluMobileApp.MC.getZoomState().getZoom() >= 512);
    }

    // ---- driving the program

    /** Taps an item of the layer's menu on the map contents screen (opened from the drawer). */
    private void layerMenu(int itemId) {
        // navigation_item_2 opens the map contents screen, whose mapLayers list holds one row per
        // layer.
        main.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView)
                main.findViewById(R.id.nav_drawer)).getMenu().findItem(R.id.navigation_item_2));
        TestApp.idle();
        ListView rows = main.findViewById(R.id.mapLayers);
        // Only rows the list has created are searched; the row whose layer id matches gets its
        // context button tapped, and popupItem then picks the item.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ru.com.fendania.zulumobile.fragments.map.contents.MapContentLayerView row =
                    find(rows.getChildAt(i), ru.com.fendania.zulumobile.fragments.map.contents.MapContentLayerView.class);
            if (row != null && layer.layerId.equals(row.layer.getLayerId()))
                row.contextButton.performClick();
        }
        popupItem(itemId);
    }

    /** The next activity the program started with that action (earlier other starts are passed over). */
    private ShadowActivity.IntentForResult startedForResult(String action) {
        // A one-element array lets the lambda store the match it finds.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        await(() -> {
            // Each getNextStartedActivityForResult call takes an entry off the queue, so starts
            // with other actions before the match are consumed; the loop stops at the match, so
            // later starts stay queued.
            for (ShadowActivity.IntentForResult i; found[0] == null && (i = shadowOf(main).getNextStartedActivityForResult()) != null; )
                if (action.equals(i.intent.getAction())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** Presses the map's search button and waits for the layer's search choices. */
    private void searchDialog() {
        // Each button with id btn_search gets a view built by the button adapter, and that view is
        // clicked.
        MapFragment map = ZuluMobileApp.MC.mapHolder;
        for (int i = 0; i < map.buttonAdapter.getCount(); i++)
            if (map.buttonAdapter.getItemId(i) == R.id.btn_search)
                map.buttonAdapter.getView(i, null, null).performClick();
        // shownList waits until the dialog with the search choices shows.
        shownList();
    }

    /** Moves the map to the place and taps the middle of the map, as a user taps an object. */
    private InfoDialogFragment identify(double lat, double lon) {
        // A throwaway Location holds the target coordinates for moveToLocationZoom.
        Location at = new Location("");
        at.setLatitude(lat);
        at.setLongitude(lon);
        // a zoom change finishes on the map's event thread and may re-centre the map: move until it stays
        for (int i = 0, still = 0; still < 2; i++) {
            // The map must read within 1e-4 degrees of the target on two checks in a row, 150 ms
            // apart; after 20 rounds the test fails.
            if (i == 20) throw new AssertionError("the map does not stay at " + at);
            Location c = new Location("");
            ZuluMobileApp.MC.getCenterGeo(c);
            if (Math.abs(c.getLatitude() - lat) > 1e-4 || Math.abs(c.getLongitude() - lon) > 1e-4) {
                // The move passes 1 << 16, which is 65536, as the zoom, and any drift resets the
                // count of still checks.
                ZuluMobileApp.MC.moveToLocationZoom(at, 1 << 16);
                still = 0;
            } else {
                still++;
            }
            sleep(150);
            TestApp.idle();
        }
        View map = (View) ZuluMobileApp.MC.getMapView();
        // The floating fragment before the tap, so the wait below only accepts a new dialog.
        Fragment before = floating();
        long t = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        // A down and an up at the view's centre, 50 ms apart, make a tap at the map centre, where
        // the target now lies.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs main looper tasks posted up to 500 ms ahead, so the tap's handling can complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the element's own loads (each may show a progress dialog) end before the test goes on
        await(() -> floating() != before && floating() instanceof InfoDialogFragment
                && ((InfoDialogFragment) floating()).pagerAdapter != null
                && TaskScheduler2.INSTANCE.runningTasks.size() == 0);
        return (InfoDialogFragment) floating();
    }

    /** Clicks an item of the popup menu shown last, as a user taps it. */
    private static void popupItem(int itemId) {
        TestApp.idle();
        // A missing item fails the test at once rather than later.
        if (!popupShows(itemId, true)) throw new AssertionError("no popup item " + itemId);
    }

    private static boolean popupShows(int itemId) {
        // Only checks for the item without clicking it.
        return popupShows(itemId, false);
    }

    /** Whether a shown popup menu offers the item; clicks it when asked. */
    @SuppressWarnings("unchecked")
    private static boolean popupShows(int itemId, boolean click) {
        // Popup menus live in their own windows, so all window root views are read from
        // WindowManagerGlobal's private mViews list by reflection and copied.
        List<View> roots;
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = g.getDeclaredField("mViews");
            views.setAccessible(true);
            roots = new ArrayList<>((List<View>) views.get(global));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Roots are scanned from the newest back, so the popup shown last is searched first.
        for (int r = roots.size() - 1; r >= 0; r--) {
            ListView list = find(roots.get(r), ListView.class);
            // The null check stops the loop for roots with no ListView.
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                // Only MenuItem entries with the wanted id match; the click happens only when
                // asked, and the looper is idled either way.
                if (item instanceof android.view.MenuItem && ((android.view.MenuItem) item).getItemId() == itemId) {
                    if (click) list.performItemClick(null, i, list.getAdapter().getItemId(i));
                    TestApp.idle();
                    return true;
                }
            }
        }
        return false;
    }

    private static ListView listOf(Dialog d) {
        // Handles both the androidx and the platform AlertDialog; any other dialog gives null,
        // which callers read as no list.
        return d instanceof AlertDialog ? ((AlertDialog) d).getListView()
                : d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getListView() : null;
    }

    /** The list of the dialog shown last, once one with a list shows (a progress dialog may come first). */
    private ListView shownList() {
        // A progress dialog may be the latest one first, so the wait needs a shown dialog that has
        // a list.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && listOf(ShadowDialog.getLatestDialog()) != null);
        return listOf(ShadowDialog.getLatestDialog());
    }

    /** Presses a button of the dialog shown last. */
    private static void button(int which) {
        // A dialog that is not an androidx AlertDialog is cast to the platform AlertDialog, so any
        // other dialog type throws.
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which)).performClick();
        TestApp.idle();
    }

    /** Puts an attachment into the stand-in's element, as an earlier upload would have. */
    private void storeBlob(String elemId, String field, String name, byte[] data) {
        // The server's threads use the model too, so it is changed under its lock.
        synchronized (server.model) {
            // Keys look like 'city:water/1/Photo/pump.png'; the same key is stored both in blobs
            // and in the element.
            String key = "city:water/" + elemId + "/" + field + "/" + name;
            server.model.blobs.put(key, data);
            ZwsModel.Element e = server.model.layers.get("city:water").elements.get(elemId);
            if ("Gallery".equals(field)) {
                e.gallery.put(name, key);
                // A gallery keeps its entries by name and stores their count as the field value.
                e.values.put(field, String.valueOf(e.gallery.size()));
            } else {
                // A single attachment stores its blob key under the field#blob name and its file
                // name under the field.
                e.values.put(field + "#blob", key);
                e.values.put(field, name);
            }
        }
    }

    /** A file as a document picker hands it over: a content Uri. */
    private android.net.Uri document(String name, byte[] data) throws java.io.IOException {
        // The file is written under the app's files dir, in tmp_docs.
        java.io.File dir = new java.io.File(main.getFilesDir(), "tmp_docs");
        dir.mkdirs();
        java.io.File file = new java.io.File(dir, name);
        java.nio.file.Files.write(file.toPath(), data);
        // FileProvider only gives a content Uri for files in paths its authority is configured
        // for.
        return androidx.core.content.FileProvider.getUriForFile(main, "ru.com.fendania.zulumobile.fileprovider", file);
    }

    private static byte[] png() {
        // A 4 by 4 bitmap compressed to PNG; PNG ignores the quality value 100.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private byte[] read(android.net.Uri uri) {
        // Reads the whole Uri through the content resolver; an IOException fails the test.
        try (java.io.InputStream in = main.getContentResolver().openInputStream(uri)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            FileUtils.copyStream(in, out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The view of the named field on the dialog's current page, scrolled into sight. */
    private static AbstractFieldView field(InfoDialogFragment f, String name) {
        // The list and adapter of the page the pager currently shows.
        ListView list = f.pagerAdapter.views.get(f.resultsPager.getCurrentItem()).fieldsList;
        MapFieldAdapter a = f.pagerAdapter.adapters.get(f.resultsPager.getCurrentItem());
        // Selecting the field's position scrolls the list so that a view exists for that row.
        for (int p = 0; p < a.getCount(); p++)
            if (name.equals(a.getItem(p).getName()))
                list.setSelection(p);
        // Measuring and laying out with the list's own size makes it create children for the
        // selected rows at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            // Children are matched by their item's name, since list children exist only for rows
            // in view.
            if (c instanceof AbstractFieldView && name.equals(((AbstractFieldView) c).item.getName()))
                return (AbstractFieldView) c;
        }
        throw new AssertionError("no field view " + name);
    }

    private String value(String elemId, String field) {
        synchronized (server.model) {
            // Returns null when the element has no value under that field name, such as a #blob
            // key with nothing uploaded.
            return server.model.layers.get("city:water").elements.get(elemId).values.get(field);
        }
    }

    private List<java.util.Map<String, String>> inspections(String elemId) {
        synchronized (server.model) {
            // Copied under the lock, so callers can read it while the server changes the model.
            return new ArrayList<>(server.model.layers.get("city:water").elements.get(elemId).records.get("Inspections"));
        }
    }

    private String last() {
        // The newest command, or an empty string before any, so the contains checks never see
        // null.
        return server.commandLog.isEmpty() ? "" : server.commandLog.get(server.commandLog.size() - 1);
    }

    private Fragment floating() {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(MainActivity.FLOATING_DIALOG_TAG);
        // The wrapper's inner fragment, or null when no floating dialog is shown.
        return f instanceof FloatingDialogFragment ? ((FloatingDialogFragment) f).innerFragment : null;
    }

    private static String dialogMessage() {
        // the newest dialog with a message: a late load's progress dialog, shown after it, has none
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // Dialogs without a message view or with empty text are skipped.
            TextView message = shown.get(i).findViewById(android.R.id.message);
            if (message != null && message.getText().length() > 0) return message.getText().toString();
        }
        return null;
    }

    /** The texts of the shown views under v, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A hidden view or one inside a hidden parent adds nothing, nor does anything under it.
        if (v == null || !v.isShown()) return out;
        // Buttons and edit fields are TextViews too, so their texts are included.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static void sleep(long ms) {
        try {
            // An interrupt fails the test instead of being passed on.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean idleFor(long ms) {
        // Returns true so the call can be used inside a condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return true;
    }

    /** Waits on the app's worker threads, running the main looper, until the condition holds (at most 10 s). */
    private void await(BooleanSupplier done) {
        // 200 rounds of idle, check and a 50 ms sleep give about 10 s before the failure below.
        for (int i = 0; i < 200; i++) {
            TestApp.idle();
            if (done.getAsBoolean()) return;
            sleep(50);
        }
        List<String> cmds = new ArrayList<>();
        // Each logged command is cut down to the name of the first element after <Command>,
        // keeping the failure message short.
        for (String c : server.commandLog) cmds.add(c.replaceAll("(?s).*<Command>\\s*<(\\w+).*", "$1"));
        List<String> other = new ArrayList<>();
        // Map tile requests and bare POST /zws lines are dropped; the rest go into the failure
        // message with the shown fragment and the last command.
        for (String r : server.requests()) if (!r.contains("GetMap") && !r.equals("POST /zws")) other.add(r);
        throw new AssertionError("timed out; sent " + cmds + " and " + other + ", showing " + floating() + " last " + last());
    }
}
