package app.crypto;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

/**
 * Base for the unlabelled parameter classes; only the direction flag reaches AsymmetricKeyParameter.
 */
public abstract class ParamsBase
    extends AsymmetricKeyParameter
{
    public ParamsBase(boolean forEncryption, CryptoParameters params)
    {
        super(forEncryption);
    }
}
