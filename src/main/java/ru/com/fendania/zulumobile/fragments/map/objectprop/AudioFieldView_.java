/*
 * Concrete audio field that inflates zws_audio_field, binds the label and the five buttons, and
 * sets a click listener on each button. playUri and stopPlayback are overridden to post a runnable
 * through TokenizedMainHandler with an empty token and zero delay instead of running inline. Calls
 * from the base class, such as onFileResolved and onPlaybackComplete, also go through these
 * overrides. The static callPlayUri and callStopPlayback reach the base implementations through
 * the private super methods and skip the posting overrides. build inflates the layout; the
 * constructor alone does not.
 */
package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ru.com.fendania.zulumobile.R;

import unnamed.ComponentScope;
import unnamed.HostLifecycle;
import unnamed.TokenizedMainHandler;
import unnamed.ViewFinder;

public final class AudioFieldView_
    extends AudioFieldView
    implements ViewFinder, HostLifecycle {

    /**
     * Keeps onFinishInflate from inflating zws_audio_field more than once.
     */
    public boolean inflated = false;
    public final ComponentScope viewNotifier = new ComponentScope();

    public AudioFieldView_(Context context) {
        super(context);
        injectViews();
    }

    /**
     * Calling instance.playUri here would only post again, so this goes straight to the base
     * implementation.
     */
    public static void callPlayUri(AudioFieldView_ instance, Uri uri) {
        instance.superPlayUri(uri);
    }

    public static void callStopPlayback(AudioFieldView_ instance) {
        instance.superStopPlayback();
    }

    public static AudioFieldView build(Context context) {
        AudioFieldView_ instance = new AudioFieldView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void injectViews() {
        // The previous scope is restored after registering, so this view's scope does not stay
        // active for other components.
        ComponentScope previousNotifier = ComponentScope.swap(viewNotifier);
        ComponentScope.register(this);
        ComponentScope.swap(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public  void bindViews(ViewFinder finder) {
        // The inherited label field is bound to the fieldKey view of this layout.
        valueView = ((TextView) finder.internalFindViewById(R.id.fieldKey));
        playButton = ((Button) finder.internalFindViewById(R.id.playAudio));
        pauseButton = ((Button) finder.internalFindViewById(R.id.pauseAudio));
        stopButton = ((Button) finder.internalFindViewById(R.id.stopAudio));
        recordButton = ((Button) finder.internalFindViewById(R.id.recordAudio));
        deleteButton = ((Button) finder.internalFindViewById(R.id.deleteAudio));
        // A button missing from the layout stays without a listener instead of causing a crash.
        View view = recordButton;
        if (view != null) {
            view.setOnClickListener(new AudioFieldRecordClickListener(this));
        }
        view = pauseButton;
        if (view != null) {
            view.setOnClickListener(new AudioFieldPauseClickListener(this));
        }
        view = stopButton;
        if (view != null) {
            view.setOnClickListener(new AudioFieldStopClickListener(this));
        }
        view = playButton;
        if (view != null) {
            view.setOnClickListener(new AudioFieldPlayClickListener(this));
        }
        view = deleteButton;
        if (view != null) {
            view.setOnClickListener(new AudioFieldDeleteClickListener(this));
        }
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.zws_audio_field, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void playUri(Uri uri) {
        // With zero delay the work is still queued, so playback starts after this call returns,
        // not during it.
        TokenizedMainHandler.postDelayedWithToken(
                "", new AudioFieldUriRunnable(this, uri), 0L);
    }

    @Override
    public void stopPlayback() {
        TokenizedMainHandler.postDelayedWithToken(
                "", new AudioFieldStopPlaybackRunnable(this), 0L);
    }

    private void superPlayUri(Uri uri) {
        super.playUri(uri);
    }

    private void superStopPlayback() {
        super.stopPlayback();
    }

}
