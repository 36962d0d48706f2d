/*
 * Named set of form fields that can be written to XML, summarized as text, searched by name and
 * checked for unsaved edits. Only fields whose isKey() is true become Key elements or appear in
 * the summary.
 */
package unnamed;

import static unnamed.StringUtils.emptyIfNull;
import static unnamed.StringUtils.hasText;
import static unnamed.StringUtils.isEmptyText;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class ParamSet {
	public final String sysName;
	public final ArrayList<FormField> entries = new ArrayList<>();
	public String title;

	public ParamSet(String sysName, String title) {
		this.sysName = sysName;
		this.title = title;
	}

	public void writeXml(ZuluServerTask task, Element root) {
		for (FormField entry : entries) {
			if (entry.isKey()) {
				final Element eK = task.addChild(root, "Key");
				task.addTextChild(eK, "Name", emptyIfNull(entry.getName()));
				task.addCdataChild(eK, "Value", emptyIfNull(entry.getValue()));
			}
		}
	}

	public String getSysName() {
		String result = sysName;
		if (result == null) {
			result = null;
		}
		if (result == null) {
			// With no sysName set, the value of the field named Sys, or ending in ::Sys, is used,
			// else null.
			FormField entry = findEntry("Sys");
			if (entry != null) {
				result = entry.getValue();
			}
		}
		return result;
	}

	public FormField findEntry(String name) {
		for (FormField entry : entries) {
			if (entry.getName().equals(name)) {
				return entry;
			}
		}
		// Any exact match wins over a suffix match; the suffix form finds qualified names such as
		// Layer::Sys for Sys.
		for (FormField entry : entries) {
			if (entry.getName().endsWith("::" + name)) {
				return entry;
			}
		}
		return null;
	}

	public String getDisplayName() {
		if (hasText(title)) {
			return title;
		}
		return FormField.findLayerName(entries);
	}

	public String toSummaryString() {
		StringBuilder sb = new StringBuilder();
		for (FormField entry : entries) {
			if (entry.isKey()) {
				// Parts join with underscores, e.g. A:1 and B:2 give A:1_B:2; keys whose value is
				// empty are left out.
				if (sb.length() > 0) {
					sb.append("_");
				}
				String name = emptyIfNull(entry.getName());
				String value = emptyIfNull(entry.getValue());
				LayerQuery layer = entry.layer;
				String displayName = layer.getTitle();
				// A Sys field, or an empty ::Sys field, shows the layer title when there is one.
				if ("Sys".equals(name) && hasText(displayName)) value = displayName;
				else if (isEmptyText(value) && name.endsWith("::Sys")) {
					if (hasText(displayName)) value = displayName;
				}
				if (hasText(value)) {
					sb.append(name).append(":").append(value);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Returns true if any edited value differs from the current value
	 */
	public boolean isModified() {
		for (FormField entry : entries) {
			// Counts a change only when an edited value exists and differs from the value; an
			// empty edit is ignored when the value equals the field name.
			if ((!emptyIfNull(entry.getEditedValue()).equals(emptyIfNull(entry.getValue())))
					&& (!emptyIfNull(entry.getName()).equals(emptyIfNull(entry.getValue())) || !isEmptyText(entry.getEditedValue()))
					&& entry.getEditedValue() != null) {
				return true;
			}
		}
		return false;
	}
}
