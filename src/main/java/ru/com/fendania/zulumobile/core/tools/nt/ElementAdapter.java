/*
 * Spinner adapter listing the three element kinds by code, 0 to 2, each shown as a mode view with
 * the kind's icon; item ids equal positions.
 */
package ru.com.fendania.zulumobile.core.tools.nt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import ru.com.fendania.zulumobile.fragments.map.objectprop.ZWSElementModeView;
import ru.com.fendania.zulumobile.fragments.map.objectprop.ZWSElementModeView_;

public class ElementAdapter extends BaseAdapter implements SpinnerAdapter {
  @Override
  public int getCount() {
    // The count matches the codes ElementKind.fromCode accepts; a position past them would give a
    // null item and a view without an icon.
    return 3;
  }

  @Override
  public ElementKind getItem(int i) {
    return ElementKind.fromCode(i);
  }


  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    // A new view is built for every item, the passed view is not reused
    ZWSElementModeView v = ZWSElementModeView_.build(viewGroup.getContext());
    ElementKind k = getItem(i);
    if (k!=null) {
      v.setImageResourceId(k.iconRes);
    }
    return v;
  }
}
