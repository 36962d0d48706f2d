/*
 * Persists one remembered autocomplete entry as an ActiveAndroid row: the id of the owning view
 * and the typed text. Both columns share the unique group key, so saving an identical pair
 * replaces the existing row.
 */
package ru.com.fendania.zulumobile.ui.widget;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import unnamed.StringUtils;

@Table(name = "autocompletes1")
public class AutoCompleteTextEntity extends Model {
    @Column(name = "resId", onUniqueConflicts = Column.ConflictAction.REPLACE, uniqueGroups = {"key"})
    public int resId;

    @Column(name = "value", onUniqueConflicts = Column.ConflictAction.REPLACE, uniqueGroups = {"key"})
    public String value;

    @Override
    public String toString() {
        return StringUtils.nullToEmpty(value);
    }
}
