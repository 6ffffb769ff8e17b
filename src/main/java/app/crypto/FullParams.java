/*
 * Holds the full key set for a Goppa-code scheme: a field over GF(2^m), a Goppa polynomial, two
 * permutations, a matrix and two integer settings. The constructor stores these as given and at
 * once derives two more values from the field and polynomial alone: a canonical check matrix and
 * the square-root matrix of the polynomial ring. The getters hand back the stored references.
 */
package app.crypto;

import org.bouncycastle.pqc.legacy.math.linearalgebra.GoppaCode;
import org.bouncycastle.pqc.legacy.math.linearalgebra.PolynomialGF2mSmallM;
import org.bouncycastle.pqc.legacy.math.linearalgebra.GF2Matrix;
import org.bouncycastle.pqc.legacy.math.linearalgebra.Permutation;
import org.bouncycastle.pqc.legacy.math.linearalgebra.GF2mField;
import org.bouncycastle.pqc.legacy.math.linearalgebra.PolynomialRingGF2m;

public class FullParams
    extends ParamsBase
{
    private PolynomialGF2mSmallM key;
    private GF2mField spec;
    private GF2Matrix iv;
    private Permutation options;
    private Permutation secondOptions;
    private GF2Matrix derivedIv;
    private int rounds;
    private int keyLength;
    private PolynomialGF2mSmallM[] subkeys;

    /**
     * The argument order differs from KeyGenParams, which takes the matrix before a single
     * permutation, so callers moving between the two must reorder their arguments.
     */
    public FullParams(int rounds, int keyLength, GF2mField spec, PolynomialGF2mSmallM key, Permutation options, Permutation secondOptions, GF2Matrix iv)
    {
        // Passes true as the flag that AsymmetricKeyParameter reports through isPrivate;
        // ParamsBase forwards only that flag, and no label is kept.
        super(true, null);

        this.keyLength = keyLength;
        this.rounds = rounds;
        this.spec = spec;
        this.key = key;
        this.iv = iv;
        this.options = options;
        this.secondOptions = secondOptions;
        // Built only from spec and key, so it does not depend on the matrix passed as iv.
        this.derivedIv = GoppaCode.createCanonicalCheckMatrix(spec, key);
        // Each construction computes the square-root matrix of the ring modulo the polynomial.
        this.subkeys = new PolynomialRingGF2m(spec, key).getSquareRootMatrix();
    }

    public GF2mField getSpec()
    {
        return spec;
    }

    public PolynomialGF2mSmallM getKey()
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

    public Permutation getOptions()
    {
        return options;
    }

    public Permutation getSecondOptions()
    {
        return secondOptions;
    }

    public GF2Matrix getIv()
    {
        // Returns the caller's matrix itself, not a copy as SimpleParams keeps.
        return iv;
    }
}
