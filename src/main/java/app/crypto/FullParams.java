package app.crypto;

import app.algebra.IvDerivation;
import app.algebra.KeyElement;
import app.algebra.KeyMatrix;
import app.algebra.KeyOptions;
import app.algebra.KeySpec;
import app.algebra.SubkeyGenerator;

/**
 * Unlabelled parameters for the forEncryption = true direction, with two option sets and a
 * caller-supplied IV.
 */
public class FullParams
    extends ParamsBase
{
    private KeyElement key;
    private KeySpec spec;
    private KeyMatrix iv;
    private KeyOptions options;
    private KeyOptions secondOptions;
    private KeyMatrix derivedIv;
    private int rounds;
    private int keyLength;
    private KeyElement[] subkeys;

    public FullParams(int rounds, int keyLength, KeySpec spec, KeyElement key, KeyOptions options, KeyOptions secondOptions, KeyMatrix iv)
    {
        super(true, null);

        this.keyLength = keyLength;
        this.rounds = rounds;
        this.spec = spec;
        this.key = key;
        this.iv = iv;
        this.options = options;
        this.secondOptions = secondOptions;
        // Derived from spec and key at construction; getIv returns the IV passed in, not this one.
        this.derivedIv = IvDerivation.derive(spec, key);
        // Subkeys are built eagerly, so spec and key must be usable here.
        this.subkeys = new SubkeyGenerator(spec, key).generate();
    }

    public KeySpec getSpec()
    {
        return spec;
    }

    public KeyElement getKey()
    {
        return key;
    }

    public int getKeyLength()
    {
        return keyLength;
    }

    public int getRounds()
    {
        return rounds;
    }

    public KeyOptions getOptions()
    {
        return options;
    }

    public KeyOptions getSecondOptions()
    {
        return secondOptions;
    }

    public KeyMatrix getIv()
    {
        return iv;
    }
}
