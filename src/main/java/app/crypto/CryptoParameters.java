package app.crypto;

import org.bouncycastle.crypto.CipherParameters;

/**
 * Declares no members of its own; subclasses take on CipherParameters through this type.
 */
public abstract class CryptoParameters
    implements CipherParameters
{
}
