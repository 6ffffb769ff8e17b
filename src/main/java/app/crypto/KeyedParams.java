package app.crypto;

import app.keys.BaseKeyParams;

/**
 * Adds a string label to BaseKeyParams; the label is stored as given, null included.
 */
public abstract class KeyedParams
    extends BaseKeyParams
{
    private String label;

    public KeyedParams(boolean forEncryption, String label)
    {
        super(forEncryption);

        this.label = label;
    }

    public String getLabel()
    {
        return label;
    }
}
