/*
 * Holds an unlabelled, non-private parameter set of two integers and a matrix. It keeps its own
 * copy of the matrix, so later changes to the caller's matrix do not reach it.
 */
package app.crypto;

import org.bouncycastle.pqc.legacy.math.linearalgebra.GF2Matrix;

public class SimpleParams
    extends ParamsBase
{
    private int rounds;
    private int keyLength;
    private GF2Matrix iv;

    public SimpleParams(int rounds, int keyLength, GF2Matrix iv)
    {
        // false becomes the AsymmetricKeyParameter private flag, and no CryptoParameters is passed
        // on.
        super(false, null);

        this.rounds = rounds;
        this.keyLength = keyLength;
        // Stores a new GF2Matrix built from the argument, not the caller's instance.
        this.iv = new GF2Matrix(iv);
    }

    public GF2Matrix getIv()
    {
        return iv;
    }

    public int getRounds()
    {
        return rounds;
    }

    public int getKeyLength()
    {
        return keyLength;
    }
}
