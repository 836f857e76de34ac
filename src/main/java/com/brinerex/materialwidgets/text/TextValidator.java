/*
 * Abstract validator holding a replaceable text value; subclasses decide whether a sequence
 * matches, told whether an update is being performed.
 */
package com.brinerex.materialwidgets.text;

abstract public class TextValidator {

	protected  String text;

    public TextValidator(String initialText) {
        this.text = initialText;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    abstract public boolean matches(CharSequence s, boolean performing_update_operation);
}
