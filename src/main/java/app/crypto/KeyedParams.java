package app.crypto;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

/**
 * Adds a string label to AsymmetricKeyParameter; the label is stored as given, null included.
 */
public abstract class KeyedParams
    extends AsymmetricKeyParameter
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
