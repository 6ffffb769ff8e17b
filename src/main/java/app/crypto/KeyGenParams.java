package app.crypto;

import app.algebra.IvDerivation;
import app.algebra.KeyElement;
import app.algebra.KeyMatrix;
import app.algebra.KeyOptions;
import app.algebra.KeySpec;
import app.algebra.SubkeyGenerator;

/**
 * Parameters for the forEncryption = true direction, holding the key, its spec, an IV and options;
 * subkeys are generated once, here.
 */
public class KeyGenParams
    extends KeyedParams
{
    private KeyElement key;
    private KeySpec spec;
    private KeyMatrix iv;
    private KeyOptions options;
    private int rounds;
    private int keyLength;
    private KeyElement[] subkeys;

    public KeyGenParams(int rounds, int keyLength, KeySpec spec, KeyElement key, KeyMatrix iv, KeyOptions options, String label)
    {
        super(true, label);

        this.keyLength = keyLength;
        this.rounds = rounds;
        this.spec = spec;
        this.key = key;
        this.iv = iv;
        this.options = options;
        // Subkeys are built eagerly from spec and key, so both must be ready when this constructor
        // runs.
        this.subkeys = new SubkeyGenerator(spec, key).generate();
    }

    public KeyGenParams(int rounds, int keyLength, KeySpec spec, KeyElement key, KeyOptions options, String label)
    {
        // With no IV supplied, the IV is derived from the same spec and key used for the subkeys.
        this(rounds, keyLength, spec, key, IvDerivation.derive(spec, key), options, label);
    }

    public KeySpec getSpec()
    {
        return spec;
    }

    public KeyElement getKey()
    {
        return key;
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

    public KeyOptions getOptions()
    {
        return options;
    }
}
