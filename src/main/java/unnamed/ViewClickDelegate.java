package unnamed;

import android.view.View;

public class ViewClickDelegate implements View.OnClickListener {
    public final Presenter presenter;

    public ViewClickDelegate(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.presenter.handleClick();
    }
}
