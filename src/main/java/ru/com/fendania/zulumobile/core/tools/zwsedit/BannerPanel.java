/*
 * Placeholder panel that shows the data-loading message while the edit tool has nothing else to
 * show. reload sets the text, then calls updateVisibility.
 */
package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ru.com.fendania.zulumobile.R;

import unnamed.BindView;
import unnamed.ResourceBinding2;

@SuppressLint("ViewConstructor")
@ResourceBinding2(resName = "tool_zws_edit_banner")
public class BannerPanel extends AbstractEditToolPanel {

  @BindView(resName = "message")
  public TextView messageView;

  public BannerPanel(Context context, ZwsEditTool tool) {
    super(context, tool);
  }

  @Override
  public void reload() {
    messageView.setText(R.string.data_loading_msg);
    updateVisibility();
  }

  @Override
  public void updateVisibility() {
    // This panel offers no action, so the tool's shared action button stays hidden while it is
    // shown.
    tool.actionButton.setVisibility(View.GONE);
  }
}
