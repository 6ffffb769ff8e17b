package app.crypto;

import app.keys.BaseKeyParams;

/**
 * Base for the unlabelled parameter classes; only the direction flag reaches BaseKeyParams.
 */
public abstract class ParamsBase
    extends BaseKeyParams
{
    public ParamsBase(boolean forEncryption, CryptoParameters params)
    {
        super(forEncryption);
    }
}
