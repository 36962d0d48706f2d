/*
 * Downloads map tiles for a region of the map at every zoom level from 0 up to zLevel, taking one
 * tile position at a time and covering all loaded layers for it. newInstance turns the visible
 * bounds into fractions of the map extent and stores them as arguments, and init reads them and
 * counts the tiles. onResume opens pauseGate and calls downloadNext. downloadNext moves to the
 * next position and starts a thread running downloadTiles, which posts back to the main handler to
 * call downloadNext again. That chain continues until the gates close or every level is done, and
 * the position and counters survive in the saved state.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.io.IOException;
import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;

@ViewLayout(resName = "tool_map_downloader_dlg")
public class MapDownloaderFragment extends DialogFragment {
    /**
     * Back-stack tag passed to popBackStackTo when the user cancels or the layers cannot be
     * loaded.
     */
    public static final String TAG = "MapDownloaderFragment";

    /**
     * Region to download as fractions of the whole map extent, each clamped to 0..1 by
     * newInstance; zLevel is the deepest zoom level, inclusive.
     */
    public double left, top, right, bottom;
    public int zLevel;

    @Nullable
    @BindView(resName = "cancelDownload")
    public Button cancelButton;

    @Nullable
    @BindView(resName = "leftValue")
    public TextView leftValue;

    @Nullable
    @BindView(resName = "topValue")
    public TextView topValue;

    @Nullable
    @BindView(resName = "rightValue")
    public TextView rightValue;

    @Nullable
    @BindView(resName = "bottomValue")
    public TextView bottomValue;

    @Nullable
    @BindView(resName = "zMaxValue")
    public TextView zMaxValue;

    @Nullable
    @BindView(resName = "currentXValue")
    public TextView currentXValue;

    @Nullable
    @BindView(resName = "currentYValue")
    public TextView currentYValue;

    @Nullable
    @BindView(resName = "currentZValue")
    public TextView currentZValue;

    @Nullable
    @BindView(resName = "totalValue")
    public TextView totalValue;

    @Nullable
    @BindView(resName = "goodValue")
    public TextView goodValue;

    @Nullable
    @BindView(resName = "existedValue")
    public TextView existedValue;

    @Nullable
    @BindView(resName = "badValue")
    public TextView badValue;

    @Nullable
    @BindView(resName = "remainingValue")
    public TextView remainingValue;

    /**
     * Position of the tile in progress; -1 means not chosen yet, and downloadNext replaces it with
     * the first level, column or row.
     */
    public int currentZ = -1;
    public int currentX = -1;
    public int currentY = -1;

    /**
     * Results counted once per layer per tile: good were fetched, existed were already present and
     * skipped, bad failed or returned null.
     */
    public int good = 0;
    public int existed = 0;
    public int bad = 0;

    /**
     * Tile count of the region summed over levels 0..zLevel for one layer; updateViews multiplies
     * it by the layer count.
     */
    public long totalTiles = 0L;

    @Nullable
    public String layer = null;

    /**
     * Main-looper handler through which the tile thread hands control back.
     */
    public Handler handler;

    /**
     * True while a tile thread runs, so onResume does not start a second one.
     */
    private boolean downloading = false;

    /**
     * Filled lazily by loadLayers and left null if the map is not instantiated.
     */
    @Nullable
    public List<MapRenderer2> layers;

    /**
     * pauseGate is set only while the fragment is resumed. cancelGate starts set, is reset in
     * onResume unless every level is done, and is set again once every level is done. While it is
     * set, no download thread starts and the button reads OK.
     */
    @NonNull
    public ManualEvent
            pauseGate = new ManualEvent(false),
            cancelGate = new ManualEvent(true);

    /**
     * Example: a boundsRect.left of 250 in a mapRect starting at 0 and 1000 wide gives left 0.25.
     * A view that reaches past the map gives a value outside 0..1, which the clamps bring back.
     */
    @SuppressWarnings("SameParameterValue")
    @NonNull
    public static DialogFragment newInstance(int zLevel, @Nullable String layer) {
        final MapViewState mapState = MapViewState.obtainAtCurrentZoom();
        // Visible bounds as fractions of the whole map extent
        double left = (double)(mapState.boundsRect.left - mapState.mapRect.left) / (double)mapState.mapRect.width();
        double top = (double)(mapState.boundsRect.top - mapState.mapRect.top) / (double)mapState.mapRect.height();
        double right = (double)(mapState.boundsRect.right - mapState.mapRect.left) / (double)mapState.mapRect.width();
        double bottom = (double)(mapState.boundsRect.bottom - mapState.mapRect.top) / (double)mapState.mapRect.height();
        mapState.release();

        //noinspection SuspiciousNameCombination
        left = GeometryUtils.clampDouble(left, 0D, 1D);
        top = GeometryUtils.clampDouble(top, 0D, 1D);
        right = GeometryUtils.clampDouble(right, 0D, 1D);
        bottom = GeometryUtils.clampDouble(bottom, 0D, 1D);
        final DialogFragment dialog = new MapDownloaderDialogFragment();
        final Bundle args = new Bundle();
        args.putInt("zLevel", zLevel);
        args.putDouble("left", left);
        args.putDouble("top", top);
        args.putDouble("right", right);
        args.putDouble("bottom", bottom);
        args.putString("layer", layer);
        dialog.setArguments(args);
        return dialog;
    }

    public MapDownloaderFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance, with its handler, layers and counters, is kept across configuration
        // changes; the bundle below restores the position and counters when it is recreated.
        setRetainInstance(true);

        if(savedInstanceState != null) {
            currentX = savedInstanceState.getInt("currentX", -1);
            currentY = savedInstanceState.getInt("currentY", -1);
            currentZ = savedInstanceState.getInt("currentZ", -1);
            good = savedInstanceState.getInt("good", 0);
            existed = savedInstanceState.getInt("existed", 0);
            bad = savedInstanceState.getInt("bad", 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing pauseGate makes downloadNext return at once, so the chain stops after the
        // running tile posts back.
        pauseGate.reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        pauseGate.set();
        // currentZ is still -1 or a level to do; after the last level it is zLevel + 1, and
        // cancelGate stays set.
        if(currentZ <= zLevel) {
            cancelGate.reset();
        }
        // A restored position is not -1, so this advances past the tile processed before the
        // pause. While a tile thread still runs, its posted callback advances instead.
        if(!downloading) {
            downloadNext();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentX", currentX);
        outState.putInt("currentY", currentY);
        outState.putInt("currentZ", currentZ);
        outState.putInt("good", good);
        outState.putInt("existed", existed);
        outState.putInt("bad", bad);
    }

    /**
     * justInverted marks a position that was just initialised, so it is used as is rather than
     * stepped past. Example: after the last row of level 1, currentZ becomes 2 and the loop
     * continues. X and Y are -1 and get set to leftTile and topTile, and that first tile of level
     * 2 is downloaded without a step.
     */
    public final void downloadNext() {
        while(pauseGate.isSet()) {
            boolean justInverted = false;

            if(currentZ == -1) {
                currentZ = 0;
                justInverted = true;
            }

            // Each tile covers 1/2^z of the extent, and its index is the fraction divided by that,
            // truncated. The index is capped because a fraction of exactly 1.0 would give 2^z.
            // Example: at z = 2, right 1.0 gives 4, capped to 3, and left 0.3 gives 1.
            final double tileSize = 1.0D / (double)(1 << currentZ);
            final int maxTile = (1 << currentZ) - 1;
            final int leftTile = Math.min((int)(left / tileSize), maxTile);
            final int rightTile = Math.min((int)(right / tileSize), maxTile);
            final int topTile = Math.min((int)(top / tileSize), maxTile);
            final int bottomTile = Math.min((int)(bottom / tileSize), maxTile);

            if(currentX == -1) {
                currentX = leftTile;
                justInverted = true;
            }

            if(currentY == -1) {
                currentY = topTile;
                justInverted = true;
            }

            // Step along the row, then to the next row, then to the next zoom level
            if(!justInverted) {
                currentX++;
                if(currentX > rightTile) {
                    currentX = leftTile;
                    currentY++;
                    if(currentY > bottomTile) {
                        currentX = -1;
                        currentY = -1;
                        currentZ++;
                        // Continue re-enters the loop to set the first tile of the new level. Past
                        // zLevel, cancelGate is set so the button reads OK and no thread starts.
                        if(currentZ <= zLevel) {
                            continue;
                        } else {
                            cancelGate.set();
                            updateViews();
                            return;
                        }
                    }
                }
            }

            // Only one tile is started per call; the next call comes from the callback
            // downloadTiles posts.
            loadLayers();
            updateViews();
            if(!cancelGate.isSet() && layers != null) {
                // Set before the thread starts so that an onResume in between does not start
                // another.
                downloading = true;
                new Thread(this::downloadTiles).start();
            }
            break;
        }
    }

    /**
     * On MapNotInstantiatedException the download is paused and the dialog popped. layers stays
     * null, so downloadNext starts no thread.
     */
    public final void loadLayers() {
        if(layers == null) {
            try {
                layers = LayerLoader.getTileLayers(layer);
            } catch (ru.com.fendania.zulumobile.core.MapController.MapNotInstantiatedException e) {
                pauseGate.reset();
                MainActivity.instance.popBackStackTo(MapDownloaderFragment.TAG);
            }
        }
    }

    /**
     * Runs once the views are bound; without arguments the dialog is popped. The handler is made
     * only once, since the retained instance keeps it.
     */
    @OnCreated
    public void init() {
        final Bundle args = getArguments();

        if(args == null) {
            MainActivity.instance.popBackStackTo(MapDownloaderFragment.TAG);
        } else {
            readArguments(args);

            if(handler == null) {
                handler = new Handler(MainActivity.instance.getMainLooper());
            }

            updateViews();
        }
    }

    /**
     * The defaults cover the whole map at level 0 only. Example for totalTiles with left 0.25,
     * right 0.75, top 0, bottom 1 and zLevel 1: level 0 has 1 tile. At level 1 the columns run
     * 0..1 and the rows run 0..min(2, 1) = 1, giving 4 tiles, so the total is 5.
     */
    public final void readArguments(@NonNull Bundle args) {
        left = args.getDouble("left", 0.0D);
        top = args.getDouble("top", 0.0D);
        right = args.getDouble("right", 1.0D);
        bottom = args.getDouble("bottom", 1.0D);
        zLevel = args.getInt("zLevel", 0);
        layer = args.getString("layer", null);

        totalTiles = 0L;
        for(int z = 0; z <= zLevel; z++) {
            final double tileSize = 1.0D / (double)(1 << z);
            final long maxTile = (1L << z) - 1L;
            final long leftTile = Math.min((long)(left / tileSize), maxTile);
            final long rightTile = Math.min((long)(right / tileSize), maxTile);
            final long topTile = Math.min((long)(top / tileSize), maxTile);
            final long bottomTile = Math.min((long)(bottom / tileSize), maxTile);
            final long tilesOnLevel = ((rightTile - leftTile) + 1L) * ((bottomTile - topTile) + 1L);
            totalTiles += tilesOnLevel;
        }
    }

    /**
     * Runs on the background thread, for the tile at the current position. A layer is fetched when
     * it lacks the tile or the redownload setting is on. An IOException leaves tile null and
     * counts as bad, and a fetched bitmap goes straight back to BitmapPool because only the count
     * is kept.
     */
    public final void downloadTiles() {
        for(int i = 0; i < layers.size(); i++) {
            final MapRenderer2 layer = layers.get(i);
            if(!layer.hasTile(currentX, currentY, currentZ) || AppSettings.getInstance().redownload) {
                ByteBufferBitmap tile = null;
                try {
                    tile = layer.loadBitmap(currentX, currentY, currentZ);
                } catch (IOException ignored) { }
                if(tile != null) {
                    BitmapPool.recycle(tile);
                    good++;
                } else {
                    bad++;
                }
            } else {
                existed++;
            }
        }

        // Clearing downloading and continuing on the main thread, where the lifecycle callbacks
        // also run.
        handler.post(() -> {
            downloading = false;
            downloadNext();
        });
    }

    /**
     * A tile thread already running still finishes and posts, but downloadNext then returns
     * because pauseGate is closed.
     */
    @OnClick(resName = "cancelDownload")
    public void onCancelClick() {
        pauseGate.reset();
        MainActivity.instance.popBackStackTo(MapDownloaderFragment.TAG);
    }

    /**
     * The total is totalTiles times the number of layers, and the remaining count subtracts every
     * result from it. Example: 5 tiles and 2 layers give 10; after 3 good and 1 existed, 6 remain.
     */
    @SuppressLint("SetTextI18n")
    public final void updateViews() {
        loadLayers();
        final long totalForAllLayers = totalTiles * (long)StringUtils.sizeOf(layers);

        try {
            leftValue.setText("" + left);
            topValue.setText("" + top);
            rightValue.setText("" + right);
            bottomValue.setText("" + bottom);
            zMaxValue.setText("" + zLevel);

            currentXValue.setText("" + currentX);
            currentYValue.setText("" + currentY);
            currentZValue.setText("" + currentZ);

            totalValue.setText("" + totalForAllLayers);

            goodValue.setText("" + good);
            existedValue.setText("" + existed);
            badValue.setText("" + bad);

            remainingValue.setText("" + (totalForAllLayers - good - bad - existed));

            // cancelGate is set either before the first resume or after the last level.
            if(cancelGate.isSet()) {
                cancelButton.setText(android.R.string.ok);
            } else {
                cancelButton.setText(android.R.string.cancel);
            }
        } catch (Exception ignored) {
        }
    }
}
