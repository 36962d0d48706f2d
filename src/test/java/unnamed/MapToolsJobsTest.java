package unnamed;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ru.com.fendania.zulumobile.MainActivity_;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.TestApp;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.core.tools.zwsedit.ToolMode;
import ru.com.fendania.zulumobile.core.tools.zwsedit.TypeSelectionPanel;
import ru.com.fendania.zulumobile.core.tools.zwsedit.ZwsEditTool;
import ru.com.fendania.zulumobile.stubs.zws.ZwsStubServer;
import ru.com.fendania.zulumobile.ui.fabspeeddial.FabSpeedDial;

@RunWith(RobolectricTestRunner.class)
public class MapToolsJobsTest {

    ZwsStubServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    static MapFragment2 map(MainActivity_ main) {
        return (MapFragment2) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens the mode button's menu and clicks the entry with this label. */
    static void pick(MapFragment f, int label) {
        FabSpeedDial dial = f.modeFab;
        dial.fab.performClick();
        TestApp.idle();
        View item = find(dial.menuItemsLayout, f.getString(label));
        assertNotNull("no menu entry " + f.getString(label), item);
        item.performClick();
        TestApp.idle();
    }

    static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            TestApp.idle();
        }
    }

    static void confirm() {
        TestApp.idle();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", d != null && d.isShowing());
        if (d instanceof androidx.appcompat.app.AlertDialog)
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else
            ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    MainActivity_ startWithZwsLayer() throws Exception {
        server = new ZwsStubServer();
        server.start(0);
        org.robolectric.android.controller.ActivityController<MainActivity_> c = TestApp.startMain();
        MainActivity_ main = c.get();
        TitledItem item = new TitledItem("city:water");
        item.setTitle("Water network");
        ZwsLayer layer = new ZwsLayer(server.url(), item, new ArrayList<>(), "", "", true, false,
                TitleSource.USERNAME, 0, null);
        LayerDescription d = layer.buildLayerDescription();
        d.saveAndNotify();
        ZuluMobileApp.MC.saveLayer(d);
        c.pause().resume();
        TestApp.idle();
        // the user makes it the interactive layer in the toolbar's spinner
        android.widget.Spinner spinner = main.toolbarSpinner;
        for (int i = 0; i < spinner.getCount(); i++) {
            Object it = spinner.getItemAtPosition(i);
            System.out.println("spinner " + i + " " + it);
            if (it.toString().contains("Water")) spinner.setSelection(i);
        }
        TestApp.idle();
        System.out.println("interactive " + ZuluMobileApp.MC.currentMap.interactiveLayer + " " + ZuluMobileApp.MC.requireMap().findInteractiveLayer());
        center(55.75, 37.61);
        return main;
    }

    static void touch(int action, float x, float y, long down, long t) {
        View mv = (View) ZuluMobileApp.MC.getMapView();
        mv.dispatchTouchEvent(MotionEvent.obtain(down, t, action, x, y, 0));
    }

    /** A long press in the middle of the map. */
    static void longTap() {
        View mv = (View) ZuluMobileApp.MC.getMapView();
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, mv.getWidth() / 2f, mv.getHeight() / 2f, t, t);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        touch(MotionEvent.ACTION_UP, mv.getWidth() / 2f, mv.getHeight() / 2f, t, SystemClock.uptimeMillis());
        TestApp.idle();
    }

    static void center(double lat, double lon) {
        Location l = new Location("");
        l.setLatitude(lat);
        l.setLongitude(lon);
        if (ZuluMobileApp.MC.getZoomState().getZoom() != 65536)
            ZuluMobileApp.MC.moveToLocationZoom(l, 65536);
        else {
            ru.com.fendania.zulumobile.utils.PointD p = new ru.com.fendania.zulumobile.utils.PointD();
            GeoMath.projectMercator(l, p);
            ZuluMobileApp.MC.animateTo(p.x, p.y, 0, 999f, true);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static String elems(ZwsStubServer s) {
        StringBuilder b = new StringBuilder();
        for (ru.com.fendania.zulumobile.stubs.zws.ZwsModel.Element e : s.model.layers.get("city:water").elements.values()) {
            b.append(e.id).append(':').append(e.typeId).append('[');
            for (double[] c : e.coords) b.append(String.format("%.5f,%.5f ", c[0], c[1]));
            b.append("] ");
        }
        return b.toString();
    }

    ZwsEditTool startEditing(MainActivity_ main) throws Exception {
        pick(map(main), R.string.tool_zws_edit);
        ZwsEditTool tool = (ZwsEditTool) MapTool2.ZWSEdit.filter;
        await(() -> tool.toolControl.getMode() == ToolMode.Selection);
        assertEquals(ToolMode.Selection, tool.toolControl.getMode());
        return tool;
    }

    ru.com.fendania.zulumobile.stubs.zws.ZwsModel.Element elem(String id) {
        return server.model.layers.get("city:water").elements.get(id);
    }

    int count() {
        return server.model.layers.get("city:water").elements.size();
    }

    /** Selects the type at this position and presses add. */
    static void add(ZwsEditTool tool, int type, boolean snap) {
        TypeSelectionPanel p = (TypeSelectionPanel) ToolMode.Selection.panel;
        p.objectSpinner.setSelection(type);
        TestApp.idle();
        if (p.snapToNodesCheckBox.isChecked() != snap) p.snapToNodesCheckBox.performClick();
        p.addObjectButton.performClick();
        TestApp.idle();
    }

    static void addPointHere(double lat, double lon) {
        center(lat, lon);
        System.out.println("centre now " + ru.com.fendania.zulumobile.core.tools.zwsedit.ToolControl.getMapCenterLocation() + " zoom " + ZuluMobileApp.MC.getZoomState().getZoom());
        ToolMode.Poly.panel.findViewById(R.id.addPoint).performClick();
        TestApp.idle();
    }

    static void tap() {
        View mv = (View) ZuluMobileApp.MC.getMapView();
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, mv.getWidth() / 2f, mv.getHeight() / 2f, t, t);
        touch(MotionEvent.ACTION_UP, mv.getWidth() / 2f, mv.getHeight() / 2f, t, t + 50);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void explore3() throws Exception {
        MainActivity_ main = startWithZwsLayer();
        MapFragment2 f = map(main);
        ZwsEditTool tool = startEditing(main);
        // exclude well 2
        center(55.752, 37.62);
        longTap();
        await(() -> tool.toolControl.getMode() == ToolMode.ObjectActions);
        System.out.println("selected " + tool.toolControl.getSelectedElement().getId() + " exclude vis " + ToolMode.ObjectActions.panel.findViewById(R.id.excludeObject).getVisibility());
        ToolMode.ObjectActions.panel.findViewById(R.id.excludeObject).performClick();
        confirm();
        await(() -> elem("2").links.isEmpty());
        System.out.println("after exclude links2 " + elem("2").links + " links4 " + elem("4").links + " mode " + tool.toolControl.getMode());
        // node edit of pipe 4
        center(55.751, 37.615);
        longTap();
        await(() -> tool.toolControl.getMode() == ToolMode.ObjectActions);
        System.out.println("selected " + tool.toolControl.getSelectedElement().getId() + " edit vis " + ToolMode.ObjectActions.panel.findViewById(R.id.editObject).getVisibility());
        ToolMode.ObjectActions.panel.findViewById(R.id.editObject).performClick();
        TestApp.idle();
        System.out.println("mode " + tool.toolControl.getMode() + " shapes " + tool.pointsEditor.shapes.layerCount());
        center(55.75, 37.61);
        tap();
        System.out.println("point sel " + tool.pointsEditor.isPointSelected() + " mid " + tool.pointsEditor.isMidpointSelected() + " centre " + ru.com.fendania.zulumobile.core.tools.zwsedit.ToolControl.getMapCenterLocation());
        center(55.7501, 37.6101);
        ZuluMobileApp.MC.onStopView();
        TestApp.idle();
        System.out.println("undo " + tool.pointsEditor.hasUndo() + " fab " + f.toolbarFab.getVisibility() + " hist " + tool.pointsEditor.history.entries.size() + " p0 " + tool.pointsEditor.shapes.getPolygon(0,0).getPoint(0) + " moving " + ZuluMobileApp.MC.moving.get());
        f.toolbarFab.performClick();
        for (RouteEntry e : tool.pointsEditor.history.entries) System.out.println("entry " + e + " " + ((LayerMoveNode) e).location);
        await(() -> elem("4").coords.get(0)[0] != 55.75);
        System.out.println("after node edit " + elems(server) + " mode " + tool.toolControl.getMode());
    }

    @Test
    public void explore2() throws Exception {
        MainActivity_ main = startWithZwsLayer();
        MapFragment2 f = map(main);
        ZwsEditTool tool = startEditing(main);
        // area
        add(tool, 3, false);
        addPointHere(55.7500, 37.6100);
        addPointHere(55.7505, 37.6100);
        addPointHere(55.7505, 37.6110);
        System.out.println("area msg " + ((TextView) ToolMode.Poly.panel.findViewById(R.id.message)).getText());
        f.toolbarFab.performClick();
        confirm();
        await(() -> count() > 6);
        System.out.println("after area " + elems(server));
        // network line between wells 2 and 3
        add(tool, 2, true);
        addPointHere(55.752, 37.62);
        addPointHere(55.748, 37.63);
        f.toolbarFab.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirm();
        await(() -> count() > 7);
        System.out.println("after net line " + elems(server) + " links " + elem("8").links);
        // delete well 3
        center(55.748, 37.63);
        longTap();
        await(() -> tool.toolControl.getMode() == ToolMode.ObjectActions);
        System.out.println("selected " + tool.toolControl.getSelectedElement().getId());
        ToolMode.ObjectActions.panel.findViewById(R.id.deleteObject).performClick();
        confirm();
        await(() -> elem("3") == null);
        System.out.println("after delete " + elems(server) + " mode " + tool.toolControl.getMode());
        // exclude well 2
        center(55.752, 37.62);
        longTap();
        await(() -> tool.toolControl.getMode() == ToolMode.ObjectActions);
        System.out.println("selected " + tool.toolControl.getSelectedElement().getId() + " exclude vis " + ToolMode.ObjectActions.panel.findViewById(R.id.excludeObject).getVisibility());
        ToolMode.ObjectActions.panel.findViewById(R.id.excludeObject).performClick();
        confirm();
        Thread.sleep(1000); TestApp.idle();
        System.out.println("after exclude " + elems(server) + " links2 " + elem("2").links + " mode " + tool.toolControl.getMode());
        // duplicate well 1
        center(55.75, 37.61);
        longTap();
        await(() -> tool.toolControl.getMode() == ToolMode.ObjectActions);
        ToolMode.ObjectActions.panel.findViewById(R.id.switchToMoveObject).performClick();
        TestApp.idle();
        center(55.7502, 37.6102);
        int n = count();
        ToolMode.MoveDelete.panel.findViewById(R.id.dupObject).performClick();
        await(() -> count() > n);
        System.out.println("after dup " + elems(server));
    }

    @Test
    public void explore1() throws Exception {
        MainActivity_ main = startWithZwsLayer();
        MapFragment2 f = map(main);
        pick(f, R.string.tool_zws_edit);
        ZwsEditTool tool = (ZwsEditTool) MapTool2.ZWSEdit.filter;
        await(() -> tool.toolControl.getMode() == ToolMode.Selection);
        System.out.println("mode " + f.getMode() + " tool mode " + tool.toolControl.getMode() + " types " + tool.elements.size());
        TypeSelectionPanel p = (TypeSelectionPanel) ToolMode.Selection.panel;
        System.out.println("spinner count " + p.objectSpinner.getCount() + " sel " + p.objectSpinner.getSelectedItem());
        int before = server.model.layers.get("city:water").elements.size();
        p.addObjectButton.performClick();
        confirm();
        await(() -> server.model.layers.get("city:water").elements.size() > before);
        System.out.println("elements " + elems(server));
        center(55.75, 37.61);
        System.out.println("zoom " + ZuluMobileApp.MC.getZoomState().getZoom() + " vr " + ZuluMobileApp.MC.getViewportRect() + " c1 " + ru.com.fendania.zulumobile.core.tools.zwsedit.ToolControl.getMapCenterLocation());
        center(55.75, 37.61);
        Location c = ru.com.fendania.zulumobile.core.tools.zwsedit.ToolControl.getMapCenterLocation();
        System.out.println("centre " + c);
        longTap();
        await(() -> tool.toolControl.getMode() == ToolMode.ObjectActions);
        System.out.println("after long tap " + tool.toolControl.getMode() + " sel " + tool.toolControl.getSelectedElement());
        ru.com.fendania.zulumobile.core.tools.zwsedit.ObjectActionsPanel ap = (ru.com.fendania.zulumobile.core.tools.zwsedit.ObjectActionsPanel) ToolMode.ObjectActions.panel;
        ap.findViewById(R.id.switchToMoveObject).performClick();
        TestApp.idle();
        System.out.println("mode " + tool.toolControl.getMode());
        center(55.751, 37.612);
        ToolMode.MoveDelete.panel.findViewById(R.id.moveObject).performClick();
        await(() -> server.model.layers.get("city:water").elements.get("1").coords.get(0)[0] != 55.75);
        System.out.println("after move " + elems(server));
        // line
        for (int k = 0; k < p.objectSpinner.getCount(); k++) System.out.println("type " + k + " " + p.objectSpinner.getItemAtPosition(k));
        p.objectSpinner.setSelection(2);
        TestApp.idle();
        System.out.println("sel type " + p.objectSpinner.getSelectedItem() + " " + tool.toolControl.getSelectedType() + " snap " + p.snapToNodesCheckBox.isChecked());
        p.snapToNodesCheckBox.performClick();
        TestApp.idle();
        p.addObjectButton.performClick();
        TestApp.idle();
        System.out.println("mode " + tool.toolControl.getMode());
        View panel = ToolMode.Poly.panel;
        center(55.7505, 37.611);
        panel.findViewById(R.id.addPoint).performClick();
        TestApp.idle();
        center(55.7508, 37.6115);
        panel.findViewById(R.id.addPoint).performClick();
        TestApp.idle();
        center(55.751, 37.612);
        panel.findViewById(R.id.addPoint).performClick();
        TestApp.idle();
        System.out.println("points " + tool.mapEventListener.getPointCount() + " msg " + ((TextView) panel.findViewById(R.id.message)).getText() + " fab " + f.toolbarFab.getVisibility());
        panel.findViewById(R.id.deletePoint).performClick();
        TestApp.idle();
        System.out.println("points " + tool.mapEventListener.getPoints());
        f.toolbarFab.performClick();
        confirm();
        await(() -> server.model.layers.get("city:water").elements.size() > 7);
        System.out.println("after line " + elems(server));
    }
}
