package app.crypto;

import app.algebra.KeyMatrix;

/**
 * Parameters for the forEncryption = false direction: only rounds, key length and an IV.
 */
public class IvParams
    extends KeyedParams
{
    private int rounds;
    private int keyLength;
    private KeyMatrix iv;

    public IvParams(int rounds, int keyLength, KeyMatrix iv, String label)
    {
        super(false, label);

        this.rounds = rounds;
        this.keyLength = keyLength;
        // Keeps a new KeyMatrix built from the argument rather than the caller's reference.
        this.iv = new KeyMatrix(iv);
    }

    public KeyMatrix getIv()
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
