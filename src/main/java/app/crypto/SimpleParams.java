package app.crypto;

import app.algebra.KeyMatrix;

/**
 * Unlabelled parameters for the forEncryption = false direction: rounds, key length and IV.
 */
public class SimpleParams
    extends ParamsBase
{
    private int rounds;
    private int keyLength;
    private KeyMatrix iv;

    public SimpleParams(int rounds, int keyLength, KeyMatrix iv)
    {
        super(false, null);

        this.rounds = rounds;
        this.keyLength = keyLength;
        // Stores a new KeyMatrix built from the argument, not the caller's instance.
        this.iv = new KeyMatrix(iv);
    }

    public KeyMatrix getIv()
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
