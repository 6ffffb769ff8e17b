package app.crypto;

import org.bouncycastle.pqc.legacy.math.linearalgebra.GF2Matrix;

/**
 * Parameters for the forEncryption = false direction: only rounds, key length and an IV.
 */
public class IvParams
    extends KeyedParams
{
    private int rounds;
    private int keyLength;
    private GF2Matrix iv;

    public IvParams(int rounds, int keyLength, GF2Matrix iv, String label)
    {
        super(false, label);

        this.rounds = rounds;
        this.keyLength = keyLength;
        // Keeps a new GF2Matrix built from the argument rather than the caller's reference.
        this.iv = new GF2Matrix(iv);
    }

    public GF2Matrix getIv()
    {
        return iv;
    }

    public int getKeyLength()
    {
        return keyLength;
    }

    public int getRounds()
    {
        return rounds;
    }
}
