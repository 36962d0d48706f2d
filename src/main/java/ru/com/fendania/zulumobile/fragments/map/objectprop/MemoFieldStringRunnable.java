package ru.com.fendania.zulumobile.fragments.map.objectprop;

/**
 * Holds a view and a text so that MemoFieldView_.callSuperShowEditor can be applied later, for
 * example when posted as a task.
 */
public class MemoFieldStringRunnable
        implements Runnable {

    public final String text;

    public final MemoFieldView_ view;

    public MemoFieldStringRunnable(MemoFieldView_ view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        MemoFieldView_.callSuperShowEditor(this.view, text);
    }

}
