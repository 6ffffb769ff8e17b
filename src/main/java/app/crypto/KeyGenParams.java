/*
 * Holds a labelled, private-flagged set of Goppa-code values: field, polynomial, matrix, one
 * permutation and two integer settings. It can be built with an explicit matrix, or with the
 * canonical check matrix computed from the field and polynomial. Either way, the square-root
 * matrix of the polynomial ring is derived in the constructor. The getters return the stored
 * references unchanged.
 */
package app.crypto;

import org.bouncycastle.pqc.legacy.math.linearalgebra.GoppaCode;
import org.bouncycastle.pqc.legacy.math.linearalgebra.PolynomialGF2mSmallM;
import org.bouncycastle.pqc.legacy.math.linearalgebra.GF2Matrix;
import org.bouncycastle.pqc.legacy.math.linearalgebra.Permutation;
import org.bouncycastle.pqc.legacy.math.linearalgebra.GF2mField;
import org.bouncycastle.pqc.legacy.math.linearalgebra.PolynomialRingGF2m;

public class KeyGenParams
    extends KeyedParams
{
    private PolynomialGF2mSmallM key;
    private GF2mField spec;
    private GF2Matrix iv;
    private Permutation options;
    private int rounds;
    private int keyLength;
    private PolynomialGF2mSmallM[] subkeys;

    public KeyGenParams(int rounds, int keyLength, GF2mField spec, PolynomialGF2mSmallM key, GF2Matrix iv, Permutation options, String label)
    {
        // true goes to AsymmetricKeyParameter as its private flag, and the label is kept by
        // KeyedParams as given.
        super(true, label);

        this.keyLength = keyLength;
        this.rounds = rounds;
        this.spec = spec;
        this.key = key;
        this.iv = iv;
        this.options = options;
        // Computed from spec and key alone, so it is the same whichever constructor ran.
        this.subkeys = new PolynomialRingGF2m(spec, key).getSquareRootMatrix();
    }

    public KeyGenParams(int rounds, int keyLength, GF2mField spec, PolynomialGF2mSmallM key, Permutation options, String label)
    {
        // Delegates with the canonical check matrix of spec and key in place of an explicit iv.
        this(rounds, keyLength, spec, key, GoppaCode.createCanonicalCheckMatrix(spec, key), options, label);
    }

    public GF2mField getSpec()
    {
        return spec;
    }

    public PolynomialGF2mSmallM getKey()
    {
        return key;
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

    public Permutation getOptions()
    {
        return options;
    }
}
