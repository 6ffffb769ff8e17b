package app.crypto;

import org.bouncycastle.crypto.i_2;

/**
 * Declares no members of its own; subclasses take on i_2 through this type.
 */
public abstract class CryptoParameters
    implements i_2
{
}
