/*
 * Holds two kinds of static data: int constants with values from 0 to 73 that act as zero-based
 * positions, and int arrays of large integer IDs that act as ordered sets. The class is abstract
 * and declares no methods, so callers read the fields statically and pair an index with an array
 * themselves. Nothing in the class ties a given ATTR_INDEX constant to a given ATTR_SET array, and
 * equal index values appear under many names. The index fields are compile-time constants copied
 * into callers when those are compiled. The arrays are built once when the class is initialized
 * and are shared by reference.
 */
package app.theme;

/**
 * Styleable attribute sets and the indexes of their entries.
 */
public abstract class ThemeAttrs {

    /**
     * Each ATTR_INDEX value is a zero-based position, so it is valid only against an array with
     * more entries than the value. This 6 needs at least seven entries: ATTR_SET_7, with 8
     * entries, can take it, while ATTR_SET_6, with 2 entries, would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int ATTR_INDEX_1 = 6;
    /**
     * A position of 27 reads the twenty-eighth entry. ATTR_SET_1 has 29 entries, so its last valid
     * position is 28 and this one is in range there. ATTR_SET_24 has 24 entries, so it would fail
     * here.
     */
    public static final int ATTR_INDEX_2 = 27;
    /**
     * A position of 0 is in range for any non-empty array. It still throws on the two zero-length
     * arrays, ATTR_SET_4 and ATTR_SET_14.
     */
    public static final int ATTR_INDEX_3 = 0;
    /**
     * Every ATTR_INDEX field is a static final int with a constant initializer, so javac copies
     * the value itself, here 8, into each class that reads it. Editing a value in this class has
     * no effect on callers that are already compiled until they are rebuilt.
     */
    public static final int ATTR_INDEX_4 = 8;
    public static final int ATTR_INDEX_5 = 2;
    public static final int ATTR_INDEX_6 = 4;
    /**
     * One run of values climbs by one every few constants. It runs 35 here, 36 at ATTR_INDEX_14,
     * 37 at ATTR_INDEX_20, and on to 61 at ATTR_INDEX_190, then jumps to 64 at ATTR_INDEX_200 and
     * ends at 73. Neither 62 nor 63 occurs anywhere in the block.
     */
    public static final int ATTR_INDEX_7 = 35;
    public static final int ATTR_INDEX_8 = 7;
    /**
     * A second climbing run starts at 27 in ATTR_INDEX_2 and moves to 28 here, 29 at ATTR_INDEX_16
     * and 30 at ATTR_INDEX_22. The block is not sorted by value, so a constant's neighbours say
     * nothing about its own value.
     */
    public static final int ATTR_INDEX_9 = 28;
    public static final int ATTR_INDEX_10 = 1;
    public static final int ATTR_INDEX_11 = 9;
    public static final int ATTR_INDEX_12 = 5;
    /**
     * Zero is assigned to dozens of constants in this block, ATTR_INDEX_3, ATTR_INDEX_13 and
     * ATTR_INDEX_23 among them. Two constants with the same value address the same slot only when
     * they are used with the same array.
     */
    public static final int ATTR_INDEX_13 = 0;
    public static final int ATTR_INDEX_14 = 36;
    public static final int ATTR_INDEX_15 = 8;
    public static final int ATTR_INDEX_16 = 29;
    public static final int ATTR_INDEX_17 = 10;
    public static final int ATTR_INDEX_18 = 6;
    public static final int ATTR_INDEX_19 = 1;
    public static final int ATTR_INDEX_20 = 37;
    public static final int ATTR_INDEX_21 = 9;
    public static final int ATTR_INDEX_22 = 30;
    public static final int ATTR_INDEX_23 = 0;
    public static final int ATTR_INDEX_24 = 2;
    public static final int ATTR_INDEX_25 = 38;
    public static final int ATTR_INDEX_26 = 10;
    public static final int ATTR_INDEX_27 = 31;
    public static final int ATTR_INDEX_28 = 0;
    public static final int ATTR_INDEX_29 = 1;
    public static final int ATTR_INDEX_30 = 3;
    public static final int ATTR_INDEX_31 = 39;
    public static final int ATTR_INDEX_32 = 11;
    public static final int ATTR_INDEX_33 = 32;
    public static final int ATTR_INDEX_34 = 0;
    public static final int ATTR_INDEX_35 = 1;
    public static final int ATTR_INDEX_36 = 2;
    public static final int ATTR_INDEX_37 = 4;
    public static final int ATTR_INDEX_38 = 40;
    public static final int ATTR_INDEX_39 = 0;
    public static final int ATTR_INDEX_40 = 12;
    public static final int ATTR_INDEX_41 = 33;
    public static final int ATTR_INDEX_42 = 1;
    public static final int ATTR_INDEX_43 = 2;
    public static final int ATTR_INDEX_44 = 3;
    public static final int ATTR_INDEX_45 = 0;
    public static final int ATTR_INDEX_46 = 5;
    /**
     * At 41, this position needs an array of at least 42 entries. ATTR_SET_30 has exactly 42
     * entries, so 41 is its last slot. ATTR_SET_35, with 24 entries, is far too short.
     */
    public static final int ATTR_INDEX_47 = 41;
    public static final int ATTR_INDEX_48 = 1;
    public static final int ATTR_INDEX_49 = 13;
    public static final int ATTR_INDEX_50 = 34;
    public static final int ATTR_INDEX_51 = 2;
    public static final int ATTR_INDEX_52 = 3;
    public static final int ATTR_INDEX_53 = 4;
    public static final int ATTR_INDEX_54 = 1;
    public static final int ATTR_INDEX_55 = 6;
    public static final int ATTR_INDEX_56 = 42;
    public static final int ATTR_INDEX_57 = 2;
    public static final int ATTR_INDEX_58 = 14;
    public static final int ATTR_INDEX_59 = 35;
    public static final int ATTR_INDEX_60 = 4;
    public static final int ATTR_INDEX_61 = 2;
    public static final int ATTR_INDEX_62 = 7;
    public static final int ATTR_INDEX_63 = 43;
    public static final int ATTR_INDEX_64 = 3;
    public static final int ATTR_INDEX_65 = 15;
    public static final int ATTR_INDEX_66 = 36;
    public static final int ATTR_INDEX_67 = 5;
    public static final int ATTR_INDEX_68 = 3;
    public static final int ATTR_INDEX_69 = 8;
    public static final int ATTR_INDEX_70 = 44;
    public static final int ATTR_INDEX_71 = 4;
    public static final int ATTR_INDEX_72 = 16;
    public static final int ATTR_INDEX_73 = 37;
    public static final int ATTR_INDEX_74 = 6;
    public static final int ATTR_INDEX_75 = 4;
    public static final int ATTR_INDEX_76 = 9;
    public static final int ATTR_INDEX_77 = 45;
    public static final int ATTR_INDEX_78 = 5;
    public static final int ATTR_INDEX_79 = 17;
    public static final int ATTR_INDEX_80 = 39;
    public static final int ATTR_INDEX_81 = 7;
    public static final int ATTR_INDEX_82 = 5;
    public static final int ATTR_INDEX_83 = 10;
    public static final int ATTR_INDEX_84 = 46;
    public static final int ATTR_INDEX_85 = 6;
    public static final int ATTR_INDEX_86 = 18;
    public static final int ATTR_INDEX_87 = 40;
    /**
     * Another 0: the value is repeated, not reserved, so adding or reordering entries in any array
     * leaves this constant unchanged. Such a change can silently point an existing 0 at a
     * different entry.
     */
    public static final int ATTR_INDEX_88 = 0;
    public static final int ATTR_INDEX_89 = 8;
    public static final int ATTR_INDEX_90 = 6;
    public static final int ATTR_INDEX_91 = 12;
    public static final int ATTR_INDEX_92 = 47;
    public static final int ATTR_INDEX_93 = 7;
    public static final int ATTR_INDEX_94 = 19;
    public static final int ATTR_INDEX_95 = 41;
    public static final int ATTR_INDEX_96 = 1;
    public static final int ATTR_INDEX_97 = 9;
    public static final int ATTR_INDEX_98 = 7;
    public static final int ATTR_INDEX_99 = 14;
    public static final int ATTR_INDEX_100 = 48;
    public static final int ATTR_INDEX_101 = 8;
    public static final int ATTR_INDEX_102 = 20;
    public static final int ATTR_INDEX_103 = 2;
    public static final int ATTR_INDEX_104 = 8;
    public static final int ATTR_INDEX_105 = 49;
    public static final int ATTR_INDEX_106 = 9;
    public static final int ATTR_INDEX_107 = 21;
    public static final int ATTR_INDEX_108 = 0;
    public static final int ATTR_INDEX_109 = 3;
    public static final int ATTR_INDEX_110 = 0;
    public static final int ATTR_INDEX_111 = 9;
    public static final int ATTR_INDEX_112 = 0;
    public static final int ATTR_INDEX_113 = 50;
    public static final int ATTR_INDEX_114 = 10;
    public static final int ATTR_INDEX_115 = 23;
    public static final int ATTR_INDEX_116 = 0;
    public static final int ATTR_INDEX_117 = 1;
    public static final int ATTR_INDEX_118 = 4;
    public static final int ATTR_INDEX_119 = 1;
    public static final int ATTR_INDEX_120 = 51;
    public static final int ATTR_INDEX_121 = 11;
    public static final int ATTR_INDEX_122 = 1;
    public static final int ATTR_INDEX_123 = 5;
    public static final int ATTR_INDEX_124 = 2;
    public static final int ATTR_INDEX_125 = 0;
    public static final int ATTR_INDEX_126 = 52;
    public static final int ATTR_INDEX_127 = 12;
    public static final int ATTR_INDEX_128 = 2;
    public static final int ATTR_INDEX_129 = 0;
    public static final int ATTR_INDEX_130 = 6;
    public static final int ATTR_INDEX_131 = 3;
    public static final int ATTR_INDEX_132 = 1;
    public static final int ATTR_INDEX_133 = 53;
    public static final int ATTR_INDEX_134 = 13;
    public static final int ATTR_INDEX_135 = 1;
    public static final int ATTR_INDEX_136 = 4;
    public static final int ATTR_INDEX_137 = 2;
    public static final int ATTR_INDEX_138 = 54;
    public static final int ATTR_INDEX_139 = 14;
    public static final int ATTR_INDEX_140 = 3;
    public static final int ATTR_INDEX_141 = 0;
    public static final int ATTR_INDEX_142 = 2;
    public static final int ATTR_INDEX_143 = 0;
    public static final int ATTR_INDEX_144 = 5;
    public static final int ATTR_INDEX_145 = 3;
    public static final int ATTR_INDEX_146 = 55;
    public static final int ATTR_INDEX_147 = 15;
    public static final int ATTR_INDEX_148 = 1;
    public static final int ATTR_INDEX_149 = 3;
    public static final int ATTR_INDEX_150 = 1;
    public static final int ATTR_INDEX_151 = 6;
    public static final int ATTR_INDEX_152 = 4;
    public static final int ATTR_INDEX_153 = 56;
    public static final int ATTR_INDEX_154 = 16;
    public static final int ATTR_INDEX_155 = 0;
    public static final int ATTR_INDEX_156 = 4;
    public static final int ATTR_INDEX_157 = 2;
    public static final int ATTR_INDEX_158 = 7;
    public static final int ATTR_INDEX_159 = 5;
    public static final int ATTR_INDEX_160 = 57;
    public static final int ATTR_INDEX_161 = 17;
    public static final int ATTR_INDEX_162 = 0;
    public static final int ATTR_INDEX_163 = 5;
    public static final int ATTR_INDEX_164 = 3;
    public static final int ATTR_INDEX_165 = 11;
    public static final int ATTR_INDEX_166 = 6;
    public static final int ATTR_INDEX_167 = 58;
    public static final int ATTR_INDEX_168 = 18;
    public static final int ATTR_INDEX_169 = 1;
    public static final int ATTR_INDEX_170 = 6;
    public static final int ATTR_INDEX_171 = 4;
    public static final int ATTR_INDEX_172 = 12;
    public static final int ATTR_INDEX_173 = 7;
    public static final int ATTR_INDEX_174 = 59;
    public static final int ATTR_INDEX_175 = 19;
    public static final int ATTR_INDEX_176 = 0;
    public static final int ATTR_INDEX_177 = 2;
    public static final int ATTR_INDEX_178 = 7;
    public static final int ATTR_INDEX_179 = 5;
    public static final int ATTR_INDEX_180 = 0;
    public static final int ATTR_INDEX_181 = 8;
    public static final int ATTR_INDEX_182 = 60;
    public static final int ATTR_INDEX_183 = 20;
    public static final int ATTR_INDEX_184 = 1;
    public static final int ATTR_INDEX_185 = 8;
    public static final int ATTR_INDEX_186 = 6;
    public static final int ATTR_INDEX_187 = 0;
    public static final int ATTR_INDEX_188 = 1;
    public static final int ATTR_INDEX_189 = 9;
    public static final int ATTR_INDEX_190 = 61;
    public static final int ATTR_INDEX_191 = 21;
    public static final int ATTR_INDEX_192 = 2;
    public static final int ATTR_INDEX_193 = 0;
    public static final int ATTR_INDEX_194 = 9;
    public static final int ATTR_INDEX_195 = 7;
    public static final int ATTR_INDEX_196 = 1;
    public static final int ATTR_INDEX_197 = 0;
    public static final int ATTR_INDEX_198 = 2;
    public static final int ATTR_INDEX_199 = 10;
    /**
     * After 61 the climbing run resumes at 64. An array used at this position needs at least 65
     * entries. Among the counted arrays only ATTR_SET_19 (127 entries) and ATTR_SET_133 (74
     * entries) reach that length.
     */
    public static final int ATTR_INDEX_200 = 64;
    public static final int ATTR_INDEX_201 = 22;
    public static final int ATTR_INDEX_202 = 3;
    public static final int ATTR_INDEX_203 = 1;
    public static final int ATTR_INDEX_204 = 10;
    public static final int ATTR_INDEX_205 = 8;
    public static final int ATTR_INDEX_206 = 2;
    public static final int ATTR_INDEX_207 = 3;
    public static final int ATTR_INDEX_208 = 11;
    public static final int ATTR_INDEX_209 = 65;
    public static final int ATTR_INDEX_210 = 23;
    public static final int ATTR_INDEX_211 = 4;
    public static final int ATTR_INDEX_212 = 2;
    public static final int ATTR_INDEX_213 = 11;
    public static final int ATTR_INDEX_214 = 9;
    public static final int ATTR_INDEX_215 = 3;
    public static final int ATTR_INDEX_216 = 4;
    public static final int ATTR_INDEX_217 = 12;
    public static final int ATTR_INDEX_218 = 66;
    public static final int ATTR_INDEX_219 = 24;
    public static final int ATTR_INDEX_220 = 5;
    public static final int ATTR_INDEX_221 = 3;
    public static final int ATTR_INDEX_222 = 12;
    public static final int ATTR_INDEX_223 = 10;
    public static final int ATTR_INDEX_224 = 4;
    public static final int ATTR_INDEX_225 = 5;
    public static final int ATTR_INDEX_226 = 13;
    public static final int ATTR_INDEX_227 = 67;
    public static final int ATTR_INDEX_228 = 25;
    public static final int ATTR_INDEX_229 = 6;
    public static final int ATTR_INDEX_230 = 4;
    public static final int ATTR_INDEX_231 = 15;
    public static final int ATTR_INDEX_232 = 11;
    public static final int ATTR_INDEX_233 = 6;
    public static final int ATTR_INDEX_234 = 0;
    public static final int ATTR_INDEX_235 = 6;
    public static final int ATTR_INDEX_236 = 14;
    public static final int ATTR_INDEX_237 = 68;
    public static final int ATTR_INDEX_238 = 26;
    public static final int ATTR_INDEX_239 = 7;
    public static final int ATTR_INDEX_240 = 5;
    public static final int ATTR_INDEX_241 = 16;
    public static final int ATTR_INDEX_242 = 12;
    public static final int ATTR_INDEX_243 = 7;
    public static final int ATTR_INDEX_244 = 7;
    public static final int ATTR_INDEX_245 = 15;
    public static final int ATTR_INDEX_246 = 69;
    public static final int ATTR_INDEX_247 = 8;
    public static final int ATTR_INDEX_248 = 6;
    public static final int ATTR_INDEX_249 = 13;
    public static final int ATTR_INDEX_250 = 8;
    public static final int ATTR_INDEX_251 = 8;
    public static final int ATTR_INDEX_252 = 16;
    public static final int ATTR_INDEX_253 = 70;
    public static final int ATTR_INDEX_254 = 1;
    public static final int ATTR_INDEX_255 = 9;
    public static final int ATTR_INDEX_256 = 7;
    public static final int ATTR_INDEX_257 = 0;
    public static final int ATTR_INDEX_258 = 14;
    public static final int ATTR_INDEX_259 = 9;
    public static final int ATTR_INDEX_260 = 0;
    public static final int ATTR_INDEX_261 = 9;
    public static final int ATTR_INDEX_262 = 17;
    public static final int ATTR_INDEX_263 = 71;
    public static final int ATTR_INDEX_264 = 2;
    public static final int ATTR_INDEX_265 = 10;
    public static final int ATTR_INDEX_266 = 8;
    public static final int ATTR_INDEX_267 = 15;
    public static final int ATTR_INDEX_268 = 10;
    public static final int ATTR_INDEX_269 = 10;
    public static final int ATTR_INDEX_270 = 18;
    public static final int ATTR_INDEX_271 = 72;
    public static final int ATTR_INDEX_272 = 3;
    public static final int ATTR_INDEX_273 = 11;
    public static final int ATTR_INDEX_274 = 9;
    public static final int ATTR_INDEX_275 = 16;
    public static final int ATTR_INDEX_276 = 11;
    public static final int ATTR_INDEX_277 = 19;
    /**
     * At 73, this is the largest value in the block, so whatever array it is used with needs at
     * least 74 entries. ATTR_SET_133 has exactly 74, with positions 0 to 73. ATTR_SET_19 has 127.
     * ATTR_SET_1, with 29, would throw at this position.
     */
    public static final int ATTR_INDEX_278 = 73;
    /**
     * After the maximum the values drop back to 0 and stay small. No value in the block is
     * negative, so the lower bound of an array access never fails for these constants.
     */
    public static final int ATTR_INDEX_279 = 0;
    public static final int ATTR_INDEX_280 = 4;
    public static final int ATTR_INDEX_281 = 12;
    public static final int ATTR_INDEX_282 = 10;
    public static final int ATTR_INDEX_283 = 19;
    public static final int ATTR_INDEX_284 = 12;
    public static final int ATTR_INDEX_285 = 20;
    public static final int ATTR_INDEX_286 = 1;
    public static final int ATTR_INDEX_287 = 5;
    public static final int ATTR_INDEX_288 = 13;
    public static final int ATTR_INDEX_289 = 11;
    public static final int ATTR_INDEX_290 = 20;
    public static final int ATTR_INDEX_291 = 0;
    public static final int ATTR_INDEX_292 = 13;
    public static final int ATTR_INDEX_293 = 21;
    public static final int ATTR_INDEX_294 = 0;
    public static final int ATTR_INDEX_295 = 2;
    public static final int ATTR_INDEX_296 = 6;
    public static final int ATTR_INDEX_297 = 14;
    public static final int ATTR_INDEX_298 = 12;
    public static final int ATTR_INDEX_299 = 0;
    public static final int ATTR_INDEX_300 = 21;
    public static final int ATTR_INDEX_301 = 0;
    public static final int ATTR_INDEX_302 = 1;
    public static final int ATTR_INDEX_303 = 14;
    public static final int ATTR_INDEX_304 = 22;
    public static final int ATTR_INDEX_305 = 1;
    public static final int ATTR_INDEX_306 = 3;
    public static final int ATTR_INDEX_307 = 7;
    public static final int ATTR_INDEX_308 = 15;
    public static final int ATTR_INDEX_309 = 13;
    public static final int ATTR_INDEX_310 = 1;
    public static final int ATTR_INDEX_311 = 1;
    public static final int ATTR_INDEX_312 = 2;
    public static final int ATTR_INDEX_313 = 15;
    public static final int ATTR_INDEX_314 = 23;
    public static final int ATTR_INDEX_315 = 2;
    public static final int ATTR_INDEX_316 = 4;
    public static final int ATTR_INDEX_317 = 8;
    public static final int ATTR_INDEX_318 = 16;
    public static final int ATTR_INDEX_319 = 14;
    public static final int ATTR_INDEX_320 = 2;
    public static final int ATTR_INDEX_321 = 0;
    public static final int ATTR_INDEX_322 = 3;
    public static final int ATTR_INDEX_323 = 16;
    public static final int ATTR_INDEX_324 = 24;
    public static final int ATTR_INDEX_325 = 5;
    public static final int ATTR_INDEX_326 = 9;
    public static final int ATTR_INDEX_327 = 17;
    public static final int ATTR_INDEX_328 = 15;
    public static final int ATTR_INDEX_329 = 1;
    public static final int ATTR_INDEX_330 = 0;
    public static final int ATTR_INDEX_331 = 4;
    public static final int ATTR_INDEX_332 = 17;
    public static final int ATTR_INDEX_333 = 25;
    public static final int ATTR_INDEX_334 = 6;
    public static final int ATTR_INDEX_335 = 18;
    public static final int ATTR_INDEX_336 = 16;
    public static final int ATTR_INDEX_337 = 2;
    public static final int ATTR_INDEX_338 = 1;
    public static final int ATTR_INDEX_339 = 5;
    public static final int ATTR_INDEX_340 = 18;
    public static final int ATTR_INDEX_341 = 26;
    public static final int ATTR_INDEX_342 = 7;
    public static final int ATTR_INDEX_343 = 19;
    public static final int ATTR_INDEX_344 = 17;
    public static final int ATTR_INDEX_345 = 3;
    public static final int ATTR_INDEX_346 = 6;
    public static final int ATTR_INDEX_347 = 19;
    public static final int ATTR_INDEX_348 = 27;
    public static final int ATTR_INDEX_349 = 8;
    public static final int ATTR_INDEX_350 = 20;
    public static final int ATTR_INDEX_351 = 18;
    public static final int ATTR_INDEX_352 = 7;
    public static final int ATTR_INDEX_353 = 20;
    public static final int ATTR_INDEX_354 = 28;
    public static final int ATTR_INDEX_355 = 0;
    public static final int ATTR_INDEX_356 = 21;
    public static final int ATTR_INDEX_357 = 19;
    public static final int ATTR_INDEX_358 = 1;
    public static final int ATTR_INDEX_359 = 0;
    public static final int ATTR_INDEX_360 = 8;
    public static final int ATTR_INDEX_361 = 21;
    public static final int ATTR_INDEX_362 = 29;
    public static final int ATTR_INDEX_363 = 1;
    public static final int ATTR_INDEX_364 = 22;
    public static final int ATTR_INDEX_365 = 20;
    public static final int ATTR_INDEX_366 = 2;
    public static final int ATTR_INDEX_367 = 1;
    public static final int ATTR_INDEX_368 = 9;
    public static final int ATTR_INDEX_369 = 22;
    public static final int ATTR_INDEX_370 = 30;
    public static final int ATTR_INDEX_371 = 0;
    public static final int ATTR_INDEX_372 = 2;
    public static final int ATTR_INDEX_373 = 23;
    public static final int ATTR_INDEX_374 = 21;
    public static final int ATTR_INDEX_375 = 3;
    public static final int ATTR_INDEX_376 = 2;
    public static final int ATTR_INDEX_377 = 23;
    public static final int ATTR_INDEX_378 = 31;
    public static final int ATTR_INDEX_379 = 1;
    public static final int ATTR_INDEX_380 = 3;
    public static final int ATTR_INDEX_381 = 24;
    public static final int ATTR_INDEX_382 = 22;
    public static final int ATTR_INDEX_383 = 4;
    public static final int ATTR_INDEX_384 = 24;
    public static final int ATTR_INDEX_385 = 32;
    public static final int ATTR_INDEX_386 = 2;
    public static final int ATTR_INDEX_387 = 4;
    public static final int ATTR_INDEX_388 = 25;
    public static final int ATTR_INDEX_389 = 23;
    public static final int ATTR_INDEX_390 = 5;
    public static final int ATTR_INDEX_391 = 0;
    public static final int ATTR_INDEX_392 = 2;
    public static final int ATTR_INDEX_393 = 25;
    public static final int ATTR_INDEX_394 = 33;
    public static final int ATTR_INDEX_395 = 5;
    public static final int ATTR_INDEX_396 = 26;
    public static final int ATTR_INDEX_397 = 7;
    public static final int ATTR_INDEX_398 = 1;
    public static final int ATTR_INDEX_399 = 3;
    public static final int ATTR_INDEX_400 = 26;
    /**
     * The last index constant is 34, which needs an array of at least 35 entries, such as
     * ATTR_SET_30 (42 entries). Constants can be appended after it without shifting any existing
     * value, because each value is written out literally rather than computed.
     */
    public static final int ATTR_INDEX_401 = 34;

    /**
     * This array has 29 entries in ascending order, at positions 0 to 28. Each array below is a
     * single instance created during class initialization, and every reader of ATTR_SET_1 gets
     * this same object, so a write to one of its elements is seen by all other readers. Its run
     * 2130968958 to 2130968963 also appears in ATTR_SET_135, at positions 3 to 8 here and 5 to 10
     * there.
     */
    public static final int[] ATTR_SET_1 = new int[] { 2130968680, 2130968688, 2130968689, 2130968958, 2130968959,
                2130968960, 2130968961, 2130968962, 2130968963, 2130969051, 2130969074, 2130969075, 2130969107,
                2130969231, 2130969239, 2130969245, 2130969246, 2130969250, 2130969269, 2130969294, 2130969430,
                2130969573, 2130969630, 2130969639, 2130969640, 2130969799, 2130969803, 2130969991, 2130970005 };

    /**
     * This array has a single entry, so only position 0 is valid. The same value opens
     * ATTR_SET_44, ATTR_SET_69 and ATTR_SET_102 at position 0 in each.
     */
    public static final int[] ATTR_SET_2 = new int[] { 16842931 };

    /**
     * This single value also appears inside several larger arrays at different positions. It is
     * position 0 of ATTR_SET_27, position 3 of ATTR_SET_133 and position 4 of ATTR_SET_136.
     */
    public static final int[] ATTR_SET_3 = new int[] { 16843071 };

    /**
     * This array has length 0, so any index, even 0, throws ArrayIndexOutOfBoundsException. The
     * expression new int[] {} creates a fresh object, so ATTR_SET_4 and ATTR_SET_14 have equal
     * contents under Arrays.equals but are different references under ==.
     */
    public static final int[] ATTR_SET_4 = new int[] {  };

    /**
     * This array has 6 entries, and five of them also occur in ATTR_SET_1, though at other
     * positions. For example, 2130969231 is at position 3 here but at position 13 in ATTR_SET_1,
     * and 2130970005 is at 5 here but at 28 there. An index meant for one array cannot be reused
     * for the other.
     */
    public static final int[] ATTR_SET_5 = new int[] { 2130968680, 2130968688, 2130968857, 2130969231, 2130969803,
                2130970005 };

    /**
     * This array has two entries, so positions 0 and 1 are the only valid ones.
     */
    public static final int[] ATTR_SET_6 = new int[] { 2130969137, 2130969276 };

    /**
     * This array has 8 entries. A single smaller value comes first, followed by seven larger ones
     * in ascending order, so positions 1 to 7 hold the larger IDs.
     */
    public static final int[] ATTR_SET_7 = new int[] { 16842994, 2130968756, 2130968759, 2130969418, 2130969419,
                2130969568, 2130969741, 2130969749 };

    /**
     * This array holds six entries with the same values, in the same order, as ATTR_SET_124. The
     * two are separate instances, so a write to one does not show in the other, and == between
     * them is false.
     */
    public static final int[] ATTR_SET_8 = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

    /**
     * The value 16843161 is at position 1 here, at position 0 in ATTR_SET_10, and is the only
     * entry of ATTR_SET_125. The same ID therefore sits at different positions in different
     * arrays.
     */
    public static final int[] ATTR_SET_9 = new int[] { 16842960, 16843161 };

    public static final int[] ATTR_SET_10 = new int[] { 16843161, 16843849, 16843850, 16843851 };

    /**
     * This array has 9 entries, so positions 0 to 8 are valid. Its entry 2130969107 is also the
     * only entry of ATTR_SET_47.
     */
    public static final int[] ATTR_SET_11 = new int[] { 16842964, 16843919, 16844096, 2130969107, 2130969138,
                2130969404, 2130969405, 2130969406, 2130969789 };

    public static final int[] ATTR_SET_12 = new int[] { 2130969779, 2130969780, 2130969784, 2130969785 };

    /**
     * This array holds three consecutive integers, so the entry at position i equals 2130969400 +
     * i; position 2, for example, gives 2130969402.
     */
    public static final int[] ATTR_SET_13 = new int[] { 2130969400, 2130969401, 2130969402 };

    /**
     * This second empty array shares the rules of ATTR_SET_4: it has length 0, every index access
     * throws, and it is a distinct object from ATTR_SET_4.
     */
    public static final int[] ATTR_SET_14 = new int[] {  };

    public static final int[] ATTR_SET_15 = new int[] { 16843033, 2130969767, 2130969988, 2130969989 };

    /**
     * This array has 4 entries. One smaller value sits at position 0 and is followed by three
     * consecutive IDs, 2130969982 to 2130969984, at positions 1 to 3.
     */
    public static final int[] ATTR_SET_16 = new int[] { 16843074, 2130969982, 2130969983, 2130969984 };

    public static final int[] ATTR_SET_17 = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
                16843667 };

    /**
     * This array has 22 entries. Its last four values, 2130969206, 2130969215, 2130969893 and
     * 2130969948, also end ATTR_SET_131, at positions 18 to 21 here and 12 to 15 there.
     */
    public static final int[] ATTR_SET_18 = new int[] { 16842804, 2130968673, 2130968674, 2130968675, 2130968676,
                2130968677, 2130969087, 2130969088, 2130969089, 2130969090, 2130969092, 2130969093, 2130969094,
                2130969095, 2130969111, 2130969170, 2130969206, 2130969215, 2130969324, 2130969409, 2130969893,
                2130969948 };

    /**
     * This array has 127 entries, at positions 0 to 126, so every ATTR_INDEX value, none above 73,
     * is in range for it. The entries rise steadily, with gaps, from two smaller values at
     * positions 0 and 1 to 2130970096 at position 126.
     */
    public static final int[] ATTR_SET_19 = new int[] { 16842839, 16842926, 2130968579, 2130968580, 2130968581,
                2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589,
                2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
                2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
                2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968616, 2130968618, 2130968619,
                2130968620, 2130968621, 2130968671, 2130968729, 2130968748, 2130968749, 2130968750, 2130968751,
                2130968752, 2130968761, 2130968762, 2130968804, 2130968815, 2130968870, 2130968872, 2130968873,
                2130968875, 2130968876, 2130968877, 2130968878, 2130968903, 2130968905, 2130968927, 2130968973,
                2130969071, 2130969072, 2130969073, 2130969077, 2130969082, 2130969100, 2130969101, 2130969104,
                2130969105, 2130969106, 2130969245, 2130969263, 2130969414, 2130969415, 2130969416, 2130969417,
                2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427,
                2130969428, 2130969601, 2130969602, 2130969603, 2130969629, 2130969631, 2130969647, 2130969649,
                2130969650, 2130969651, 2130969690, 2130969691, 2130969692, 2130969693, 2130969759, 2130969760,
                2130969810, 2130969916, 2130969918, 2130969919, 2130969920, 2130969922, 2130969923, 2130969924,
                2130969925, 2130969936, 2130969937, 2130970009, 2130970010, 2130970013, 2130970014, 2130970072,
                2130970087, 2130970088, 2130970089, 2130970090, 2130970091, 2130970092, 2130970093, 2130970094,
                2130970095, 2130970096 };

    /**
     * This array has 27 entries. Positions 2 to 17 are mostly consecutive IDs from 2130968692 to
     * 2130968708, with 2130968697 left out, so position arithmetic within that run breaks at
     * position 7.
     */
    public static final int[] ATTR_SET_20 = new int[] { 2130968669, 2130968681, 2130968692, 2130968693, 2130968694,
                2130968695, 2130968696, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703,
                2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130969247, 2130969248, 2130969323,
                2130969498, 2130969502, 2130969580, 2130969582, 2130970070, 2130970071 };

    /**
     * This array has 10 entries. Its first value is smaller than the rest, and the others ascend
     * from 2130969236 to 2130970032.
     */
    public static final int[] ATTR_SET_21 = new int[] { 16843065, 2130969236, 2130969270, 2130969275, 2130969512,
                2130969733, 2130969735, 2130970022, 2130970025, 2130970032 };

    /**
     * This array has 17 entries. Positions 4 to 9 hold the consecutive run 2130969157 to
     * 2130969162, after 2130969156 at position 3.
     */
    public static final int[] ATTR_SET_22 = new int[] { 2130968617, 2130968690, 2130969107, 2130969156, 2130969157,
                2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969240, 2130969507, 2130969572,
                2130969593, 2130969595, 2130969596, 2130969661 };

    public static final int[] ATTR_SET_23 = new int[] { 16843072, 2130968946, 2130969288, 2130969697, 2130969705 };

    /**
     * This array has 24 entries. Its first five values match the first five of ATTR_SET_118, and
     * the two diverge at position 5, which holds 2130968716 here and 2130968975 there.
     */
    public static final int[] ATTR_SET_24 = new int[] { 16843039, 16843040, 16843840, 2130968690, 2130968715,
                2130968716, 2130968717, 2130968718, 2130968719, 2130968721, 2130968722, 2130968723, 2130968724,
                2130969224, 2130969438, 2130969439, 2130969440, 2130969593, 2130969595, 2130969596, 2130969600,
                2130969697, 2130969705, 2130969729 };

    /**
     * This array has a single entry, valid only at position 0.
     */
    public static final int[] ATTR_SET_25 = new int[] { 2130968622 };

    public static final int[] ATTR_SET_26 = new int[] { 2130969646, 2130969728 };

    /**
     * This array has 13 entries. It begins with 16843071 and 16843072 at positions 0 and 1, which
     * also appear together in ATTR_SET_39, ATTR_SET_40 and ATTR_SET_42.
     */
    public static final int[] ATTR_SET_27 = new int[] { 16843071, 16843072, 2130968776, 2130968777, 2130968778,
                2130968782, 2130968783, 2130968786, 2130968964, 2130968965, 2130968967, 2130968968, 2130968970 };

    /**
     * This array holds 11 consecutive values, so the entry at position i is 2130968788 + i.
     * Position 4, for example, gives 2130968792, and position 10 gives 2130968798, the last.
     */
    public static final int[] ATTR_SET_28 = new int[] { 2130968788, 2130968789, 2130968790, 2130968791, 2130968792,
                2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798 };

    /**
     * This array has 4 entries: a single smaller value, then three consecutive IDs, 2130968801 to
     * 2130968803.
     */
    public static final int[] ATTR_SET_29 = new int[] { 16843016, 2130968801, 2130968802, 2130968803 };

    /**
     * This array has 42 entries, so positions 0 to 41 are valid. Seven smaller values fill
     * positions 0 to 6, before the larger IDs begin at 2130968807.
     */
    public static final int[] ATTR_SET_30 = new int[] { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
                16843237, 2130968807, 2130968808, 2130968812, 2130968813, 2130968816, 2130968817, 2130968818,
                2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826, 2130968831,
                2130968832, 2130968833, 2130968835, 2130968850, 2130968851, 2130968852, 2130968853, 2130968854,
                2130968855, 2130968856, 2130969123, 2130969237, 2130969251, 2130969255, 2130969664, 2130969697,
                2130969705, 2130969738, 2130969938, 2130969957 };

    /**
     * This array has 7 entries. It shares 2130969694 and 2130969751 with ATTR_SET_76, at positions
     * 4 and 6 here and 2 and 3 there.
     */
    public static final int[] ATTR_SET_31 = new int[] { 2130968806, 2130968827, 2130968828, 2130968829, 2130969694,
                2130969750, 2130969751 };

    public static final int[] ATTR_SET_32 = new int[] { 2130969271, 2130969273, 2130969274 };

    public static final int[] ATTR_SET_33 = new int[] { 2130968846, 2130968849 };

    public static final int[] ATTR_SET_34 = new int[] { 2130968847, 2130969476, 2130969695 };

    /**
     * This array has 24 entries. Positions 4 to 11 hold the consecutive run 2130969141 to
     * 2130969147 after 2130969140, with 2130969155 following at position 12.
     */
    public static final int[] ATTR_SET_35 = new int[] { 2130968861, 2130968862, 2130968863, 2130968971, 2130969140,
                2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969155,
                2130969217, 2130969501, 2130969684, 2130969686, 2130969790, 2130969991, 2130969993, 2130969994,
                2130970001, 2130970004, 2130970008 };

    public static final int[] ATTR_SET_36 = new int[] { 2130969338, 2130969339 };

    public static final int[] ATTR_SET_37 = new int[] { 16843173, 16843551, 16844359, 2130968623, 2130969319 };

    /**
     * This array has 4 entries. Its first two values also open ATTR_SET_80, but 2130968763 is at
     * position 2 here and at position 5 there.
     */
    public static final int[] ATTR_SET_38 = new int[] { 16843015, 2130968753, 2130968763, 2130968764 };

    /**
     * This is one of the largest arrays, and its long consecutive run from 2130969340 onward
     * reappears in ATTR_SET_40, ATTR_SET_42 and ATTR_SET_67. The runs are not identical:
     * ATTR_SET_42 leaves out 2130969358 and 2130969381, and ATTR_SET_67 leaves out 2130969374. As
     * a result, the same ID lands at different positions in each array.
     */
    public static final int[] ATTR_SET_39 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
                16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553,
                16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
                16843840, 2130968627, 2130968630, 2130968710, 2130968711, 2130968712, 2130968800, 2130968951,
                2130968952, 2130969086, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191,
                2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969200,
                2130969201, 2130969202, 2130969203, 2130969204, 2130969227, 2130969340, 2130969341, 2130969342,
                2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350,
                2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358,
                2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366,
                2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374,
                2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382,
                2130969383, 2130969384, 2130969385, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391,
                2130969392, 2130969393, 2130969394, 2130969395, 2130969398, 2130969403, 2130969562, 2130969563,
                2130969609, 2130969617, 2130969622, 2130969641, 2130969642, 2130969643, 2130970035, 2130970037,
                2130970039, 2130970078 };

    /**
     * This array shares most of its run from 2130969340 onward with ATTR_SET_39. It also carries
     * values ATTR_SET_39 does not have, such as 16842965 to 16842969 near the start and 2130969399
     * near the end, so positions in the two arrays do not line up.
     */
    public static final int[] ATTR_SET_40 = new int[] { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
                16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
                16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968710,
                2130968711, 2130968712, 2130968800, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843,
                2130968948, 2130968951, 2130968952, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190,
                2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198,
                2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969227, 2130969332, 2130969340,
                2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348,
                2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356,
                2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364,
                2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372,
                2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380,
                2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969387, 2130969388, 2130969389,
                2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969398, 2130969399,
                2130969403 };

    /**
     * This array has two entries, at positions 0 and 1.
     */
    public static final int[] ATTR_SET_41 = new int[] { 2130968954, 2130969621 };

    /**
     * Inside the consecutive run, 2130969357 is followed directly by 2130969359, and 2130969380 by
     * 2130969382. Every later entry therefore sits one or two positions earlier than in an
     * unbroken run.
     */
    public static final int[] ATTR_SET_42 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
                16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551,
                16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
                16843702, 16843770, 16843840, 2130968627, 2130968630, 2130968710, 2130968711, 2130968712,
                2130968800, 2130968947, 2130968951, 2130968952, 2130969069, 2130969086, 2130969186, 2130969187,
                2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195,
                2130969196, 2130969197, 2130969198, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204,
                2130969227, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346,
                2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354,
                2130969355, 2130969356, 2130969357, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363,
                2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371,
                2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379,
                2130969380, 2130969382, 2130969383, 2130969384, 2130969385, 2130969387, 2130969388, 2130969389,
                2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969398, 2130969403,
                2130969562, 2130969563, 2130969609, 2130969617, 2130969622, 2130969643, 2130970037, 2130970039 };

    /**
     * This array has two entries. The value 2130969788 at position 1 is the last in ascending
     * order.
     */
    public static final int[] ATTR_SET_43 = new int[] { 2130969318, 2130969788 };

    /**
     * This array has 7 entries. Its position 0 holds the single value of ATTR_SET_2, and the rest
     * ascend from 2130969335.
     */
    public static final int[] ATTR_SET_44 = new int[] { 16842931, 2130969335, 2130969336, 2130969337, 2130969386,
                2130969396, 2130969397 };

    /**
     * This array has 11 entries. Positions 1 to 5 hold the consecutive run 2130969044 to
     * 2130969048, after which 2130969049 is skipped.
     */
    public static final int[] ATTR_SET_45 = new int[] { 2130968668, 2130969044, 2130969045, 2130969046, 2130969047,
                2130969048, 2130969050, 2130969052, 2130969053, 2130969054, 2130969509 };

    /**
     * This array has 8 entries, ascending from 2130968666 to 2130969963.
     */
    public static final int[] ATTR_SET_46 = new int[] { 2130968666, 2130968667, 2130968709, 2130968869, 2130969091,
                2130969223, 2130969758, 2130969963 };

    /**
     * This single value also appears in ATTR_SET_1, ATTR_SET_11, ATTR_SET_22, ATTR_SET_48,
     * ATTR_SET_50, ATTR_SET_75, ATTR_SET_100, ATTR_SET_102, ATTR_SET_114 and ATTR_SET_121, each
     * time at its own position.
     */
    public static final int[] ATTR_SET_47 = new int[] { 2130969107 };

    /**
     * This array has 7 entries. It holds 2130969107, the only value of ATTR_SET_47, at position 1.
     */
    public static final int[] ATTR_SET_48 = new int[] { 2130968860, 2130969107, 2130969148, 2130969149, 2130969237,
                2130969738, 2130969742 };

    /**
     * This array has two consecutive values. ATTR_SET_51 holds only its first, so position 0 gives
     * 2130968713 in both arrays, while position 1 exists only here.
     */
    public static final int[] ATTR_SET_49 = new int[] { 2130968713, 2130968714 };

    /**
     * This array has 17 entries. Its pair 2130969697 and 2130969705, the whole of ATTR_SET_84,
     * sits at positions 13 and 14.
     */
    public static final int[] ATTR_SET_50 = new int[] { 16842766, 2130968690, 2130968691, 2130968728, 2130969107,
                2130969123, 2130969163, 2130969164, 2130969237, 2130969249, 2130969500, 2130969638, 2130969664,
                2130969697, 2130969705, 2130969738, 2130970065 };

    /**
     * This array has a single entry equal to position 0 of ATTR_SET_49. Position 1 is out of range
     * here.
     */
    public static final int[] ATTR_SET_51 = new int[] { 2130968713 };

    /**
     * This array has two entries, valid at positions 0 and 1 only.
     */
    public static final int[] ATTR_SET_52 = new int[] { 2130969306, 2130969411 };

    /**
     * This array holds 7 consecutive values, so the entry at position i is 2130969207 + i, ending
     * with 2130969213 at position 6.
     */
    public static final int[] ATTR_SET_53 = new int[] { 2130969207, 2130969208, 2130969209, 2130969210, 2130969211,
                2130969212, 2130969213 };

    /**
     * This array has 10 entries. Five smaller values fill positions 0 to 4, and positions 5 to 8
     * include the pair 2130969214 and 2130969215.
     */
    public static final int[] ATTR_SET_54 = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969205,
                2130969214, 2130969215, 2130969216, 2130970044 };

    /**
     * This array has 3 entries, with two smaller values before 2130969219 at position 2.
     */
    public static final int[] ATTR_SET_55 = new int[] { 16843017, 16843264, 2130969219 };

    /**
     * This array has 3 entries. ATTR_SET_57 is the same array without its middle value, so
     * 16842961 is at position 2 here but at position 1 there.
     */
    public static final int[] ATTR_SET_56 = new int[] { 16842755, 16842960, 16842961 };

    /**
     * This array has two entries. Removing 16842960 from ATTR_SET_56 shifted 16842961 down by one
     * position, to 1.
     */
    public static final int[] ATTR_SET_57 = new int[] { 16842755, 16842961 };

    /**
     * This array has 12 entries, all of them smaller values, ascending from 16843165 to 16844051.
     */
    public static final int[] ATTR_SET_58 = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };

    /**
     * This array has two entries. Its first value also opens ATTR_SET_37.
     */
    public static final int[] ATTR_SET_59 = new int[] { 16843173, 16844052 };

    /**
     * This array has 14 entries. Positions 5 to 8 hold the consecutive run 2130969264 to
     * 2130969267.
     */
    public static final int[] ATTR_SET_60 = new int[] { 2130968625, 2130968725, 2130968747, 2130968972, 2130969038,
                2130969264, 2130969265, 2130969266, 2130969267, 2130969591, 2130969678, 2130969679, 2130969681,
                2130970080 };

    /**
     * This array has 8 entries. Its first three, 2130969438 to 2130969440, also appear in
     * ATTR_SET_24.
     */
    public static final int[] ATTR_SET_61 = new int[] { 2130969438, 2130969439, 2130969440, 2130969593, 2130969595,
                2130969596, 2130969598, 2130969600 };

    /**
     * This array has 19 entries. Its first ten hold the consecutive smaller run 16843551 to
     * 16843560.
     */
    public static final int[] ATTR_SET_62 = new int[] { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969043, 2130969222, 2130969562,
                2130969564, 2130970035, 2130970037, 2130970039 };

    /**
     * This array has 21 entries and shares its first 16 with ATTR_SET_65. Its last five are
     * 2130970082 to 2130970086, while ATTR_SET_65 ends with 2130970081 to 2130970085. So
     * 2130970082 is at position 16 here but at 17 there.
     */
    public static final int[] ATTR_SET_63 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
                16843559, 16843560, 16843770, 16843840, 2130969043, 2130969222, 2130969562, 2130969564, 2130970037,
                2130970039, 2130970082, 2130970083, 2130970084, 2130970085, 2130970086 };

    /**
     * This array has 12 entries. Positions 6 to 9 hold the consecutive run 2130969611 to
     * 2130969614.
     */
    public static final int[] ATTR_SET_64 = new int[] { 2130969043, 2130969086, 2130969222, 2130969316, 2130969564,
                2130969609, 2130969611, 2130969612, 2130969613, 2130969614, 2130969752, 2130970037 };

    /**
     * This array has 21 entries. Position 16 holds 2130970081, which ATTR_SET_63 lacks, so each of
     * the last five positions differs from ATTR_SET_63 by one value.
     */
    public static final int[] ATTR_SET_65 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
                16843559, 16843560, 16843770, 16843840, 2130969043, 2130969222, 2130969562, 2130969564, 2130970037,
                2130970039, 2130970081, 2130970082, 2130970083, 2130970084, 2130970085 };

    /**
     * This array has 13 entries, ending with two consecutive runs: 2130970041 to 2130970043, then
     * 2130970074 to 2130970076.
     */
    public static final int[] ATTR_SET_66 = new int[] { 2130969222, 2130969564, 2130969565, 2130969566, 2130969583,
                2130969585, 2130969586, 2130970041, 2130970042, 2130970043, 2130970074, 2130970075, 2130970076 };

    /**
     * This array's run from 2130969340 goes straight from 2130969373 to 2130969375. Entries after
     * that point sit one position earlier than in ATTR_SET_39, which keeps 2130969374.
     */
    public static final int[] ATTR_SET_67 = new int[] { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
                16843002, 16843701, 16843702, 2130968710, 2130968711, 2130968712, 2130968800, 2130968951,
                2130968952, 2130969227, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345,
                2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353,
                2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361,
                2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369,
                2130969370, 2130969371, 2130969372, 2130969373, 2130969375, 2130969376, 2130969377, 2130969378,
                2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969387,
                2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395,
                2130969398, 2130969403, 2130969499, 2130969504, 2130969511, 2130969515 };

    /**
     * This array has 9 entries. Its smaller values fill positions 0 to 4, among them the
     * consecutive run 16843046 to 16843048.
     */
    public static final int[] ATTR_SET_68 = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048,
                2130969075, 2130969080, 2130969505, 2130969736 };

    /**
     * This array has 4 entries, all smaller values. Its position 0 matches the only value of
     * ATTR_SET_2.
     */
    public static final int[] ATTR_SET_69 = new int[] { 16842931, 16842996, 16842997, 16843137 };

    /**
     * This array has 3 entries. Its last, 2130970031, is also the last of ATTR_SET_119.
     */
    public static final int[] ATTR_SET_70 = new int[] { 2130969268, 2130969272, 2130970031 };

    public static final int[] ATTR_SET_71 = new int[] { 16843436, 16843437 };

    /**
     * This array has 5 entries: the consecutive run 2130968683 to 2130968686, then 2130968690 at
     * position 4.
     */
    public static final int[] ATTR_SET_72 = new int[] { 2130968683, 2130968684, 2130968685, 2130968686, 2130968690 };

    /**
     * This array holds six consecutive values, so the entry at position i is 2130969448 + i.
     */
    public static final int[] ATTR_SET_73 = new int[] { 2130969448, 2130969449, 2130969450, 2130969451, 2130969452,
                2130969453 };

    public static final int[] ATTR_SET_74 = new int[] { 16843296, 16843916, 2130969099, 2130969745, 2130969746,
                2130969747, 2130969748 };

    /**
     * This array has 22 entries. Its smaller values fill positions 0 to 5, and it contains
     * 2130969107 and the pair from ATTR_SET_84.
     */
    public static final int[] ATTR_SET_75 = new int[] { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
                2130968690, 2130968691, 2130968981, 2130969107, 2130969250, 2130969252, 2130969253, 2130969254,
                2130969256, 2130969257, 2130969664, 2130969697, 2130969705, 2130969791, 2130969792, 2130970006 };

    public static final int[] ATTR_SET_76 = new int[] { 16842766, 2130968805, 2130969694, 2130969751 };

    /**
     * This array has 11 entries. Positions 2 to 5 hold the consecutive run 2130969058 to
     * 2130969061.
     */
    public static final int[] ATTR_SET_77 = new int[] { 16843277, 2130968690, 2130969058, 2130969059, 2130969060,
                2130969061, 2130969578, 2130969648, 2130970098, 2130970099, 2130970100 };

    public static final int[] ATTR_SET_78 = new int[] { 16843191, 16843192, 16843193, 16843194, 2130969285,
                2130969299, 2130969300, 2130969307, 2130969308, 2130969313 };

    /**
     * This array has 13 entries. Its consecutive run 2130968809 to 2130968812 fills positions 3 to
     * 6.
     */
    public static final int[] ATTR_SET_79 = new int[] { 16843237, 2130968779, 2130968807, 2130968809, 2130968810,
                2130968811, 2130968812, 2130969664, 2130969697, 2130969705, 2130969781, 2130969791, 2130969792 };

    /**
     * This array has 11 entries and ends with 2130970067, which is also the last entry of
     * ATTR_SET_83 and the only entry of ATTR_SET_128.
     */
    public static final int[] ATTR_SET_80 = new int[] { 16843015, 2130968753, 2130968755, 2130968757, 2130968758,
                2130968763, 2130968799, 2130968814, 2130969126, 2130969133, 2130970067 };

    public static final int[] ATTR_SET_81 = new int[] { 2130969782, 2130969783 };

    public static final int[] ATTR_SET_82 = new int[] { 2130969076, 2130969078, 2130969079, 2130969081, 2130969325 };

    public static final int[] ATTR_SET_83 = new int[] { 2130968763, 2130970067 };

    /**
     * The pair 2130969697 and 2130969705 also occurs, in this order, in ATTR_SET_23, ATTR_SET_24,
     * ATTR_SET_30, ATTR_SET_50, ATTR_SET_75, ATTR_SET_79, ATTR_SET_101, ATTR_SET_102,
     * ATTR_SET_117, ATTR_SET_118, ATTR_SET_121 and ATTR_SET_133. ATTR_SET_99 holds only the first
     * of the two.
     */
    public static final int[] ATTR_SET_84 = new int[] { 2130969697, 2130969705 };

    public static final int[] ATTR_SET_85 = new int[] { 2130969967, 2130969968, 2130969969, 2130969970, 2130970026,
                2130970027, 2130970028 };

    /**
     * This array has 3 entries. It differs from ATTR_SET_87 only at position 0, so positions 1 and
     * 2 give the same values in both.
     */
    public static final int[] ATTR_SET_86 = new int[] { 16843958, 16844159, 2130969409 };

    /**
     * This array has 3 entries and matches ATTR_SET_86 at positions 1 and 2. Its position 0 also
     * opens ATTR_SET_18, ATTR_SET_30 and ATTR_SET_134.
     */
    public static final int[] ATTR_SET_87 = new int[] { 16842804, 16844159, 2130969409 };

    public static final int[] ATTR_SET_88 = new int[] { 2130968690, 2130968848, 2130969317 };

    public static final int[] ATTR_SET_89 = new int[] { 2130969431, 2130969433, 2130969572, 2130969800, 2130969992 };

    /**
     * This array has 6 entries. Five of them also appear in ATTR_SET_91, but 16843232 does not,
     * and the shared values sit at other positions there.
     */
    public static final int[] ATTR_SET_90 = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };

    /**
     * This array has 23 entries. Its first 13 are smaller values, ascending from 16842754 to
     * 16843375, before the larger IDs begin at position 13.
     */
    public static final int[] ATTR_SET_91 = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
                16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612,
                2130968614, 2130968624, 2130968955, 2130969256, 2130969257, 2130969581, 2130969734, 2130970016 };

    public static final int[] ATTR_SET_92 = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
                16843057, 2130969637, 2130969793 };

    /**
     * This array holds six consecutive values, so position i gives 2130969516 + i.
     */
    public static final int[] ATTR_SET_93 = new int[] { 2130969516, 2130969517, 2130969518, 2130969519, 2130969520,
                2130969521 };

    public static final int[] ATTR_SET_94 = new int[] { 2130968627, 2130968630, 2130969086, 2130969561, 2130969563,
                2130969609, 2130969641, 2130969642, 2130969643, 2130970037 };

    public static final int[] ATTR_SET_95 = new int[] { 2130969584, 2130969587 };

    public static final int[] ATTR_SET_96 = new int[] { 2130968663, 2130969039, 2130969332, 2130969522, 2130969562,
                2130969739 };

    public static final int[] ATTR_SET_97 = new int[] { 2130969062, 2130969333 };

    /**
     * This array holds three consecutive values, 2130969890 to 2130969892, at positions 0 to 2.
     */
    public static final int[] ATTR_SET_98 = new int[] { 2130969890, 2130969891, 2130969892 };

    /**
     * This array has 5 entries. It holds 2130969697 at position 4 but not its usual partner
     * 2130969705.
     */
    public static final int[] ATTR_SET_99 = new int[] { 16843093, 16843097, 16843173, 2130969437, 2130969697 };

    /**
     * This array has 16 entries. Positions 10 to 13 hold the consecutive run 2130969310 to
     * 2130969313.
     */
    public static final int[] ATTR_SET_100 = new int[] { 2130968615, 2130968690, 2130969107, 2130969282, 2130969283,
                2130969290, 2130969291, 2130969295, 2130969296, 2130969298, 2130969310, 2130969311, 2130969312,
                2130969313, 2130969322, 2130969506 };

    public static final int[] ATTR_SET_101 = new int[] { 2130969230, 2130969293, 2130969508, 2130969593, 2130969598,
                2130969600, 2130969697, 2130969705 };

    /**
     * This array has 36 entries. Four smaller values fill positions 0 to 3, and the later
     * positions include the consecutive run 2130969299 to 2130969305.
     */
    public static final int[] ATTR_SET_102 = new int[] { 16842931, 16842964, 16842973, 16843039, 2130968731,
                2130969078, 2130969079, 2130969097, 2130969107, 2130969230, 2130969283, 2130969287, 2130969289,
                2130969290, 2130969291, 2130969292, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302,
                2130969303, 2130969304, 2130969305, 2130969309, 2130969311, 2130969313, 2130969314, 2130969506,
                2130969697, 2130969705, 2130969794, 2130969795, 2130969796, 2130969797, 2130970017 };

    public static final int[] ATTR_SET_103 = new int[] { 2130968845, 2130969888 };

    /**
     * This array has 19 entries. Positions 12 to 15 hold the consecutive run 2130969762 to
     * 2130969766, and 2130970018 to 2130970020 close the array.
     */
    public static final int[] ATTR_SET_104 = new int[] { 2130968670, 2130969083, 2130969084, 2130969085, 2130969407,
                2130969495, 2130969503, 2130969567, 2130969576, 2130969589, 2130969677, 2130969762, 2130969763,
                2130969764, 2130969765, 2130969766, 2130970018, 2130970019, 2130970020 };

    public static final int[] ATTR_SET_105 = new int[] { 16843126, 16843465, 2130969590 };

    public static final int[] ATTR_SET_106 = new int[] { 2130969778 };

    public static final int[] ATTR_SET_107 = new int[] { 16842972, 16843551, 2130969374, 2130969562, 2130970078 };

    /**
     * This single value is also position 1 of ATTR_SET_34.
     */
    public static final int[] ATTR_SET_108 = new int[] { 2130969476 };

    public static final int[] ATTR_SET_109 = new int[] { 2130969513, 2130970069 };

    public static final int[] ATTR_SET_110 = new int[] { 2130969592, 2130969599 };

    /**
     * This array has 12 entries. Positions 3 to 7 hold the consecutive run 2130969165 to
     * 2130969169.
     */
    public static final int[] ATTR_SET_111 = new int[] { 16842948, 16842987, 16842993, 2130969165, 2130969166,
                2130969167, 2130969168, 2130969169, 2130969334, 2130969663, 2130969757, 2130969768 };

    public static final int[] ATTR_SET_112 = new int[] { 2130969277 };

    public static final int[] ATTR_SET_113 = new int[] { 2130968720 };

    /**
     * This array has 13 entries. Three smaller values come first, so the larger IDs begin at
     * position 3.
     */
    public static final int[] ATTR_SET_114 = new int[] { 16842804, 16843087, 16843088, 2130968690, 2130969063,
                2130969065, 2130969107, 2130969218, 2130969238, 2130969572, 2130969791, 2130969792, 2130969990 };

    /**
     * This array has 29 entries. Seven smaller values fill positions 0 to 6, and the larger IDs
     * run from 2130968628 to 2130970079.
     */
    public static final int[] ATTR_SET_115 = new int[] { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296,
                16843364, 2130968628, 2130968629, 2130968672, 2130968679, 2130968690, 2130968850, 2130968944,
                2130969064, 2130969225, 2130969230, 2130969238, 2130969258, 2130969331, 2130969644, 2130969645,
                2130969687, 2130969688, 2130969689, 2130969798, 2130969807, 2130970066, 2130970079 };

    /**
     * This array has 10 entries. 2130968981 is missing between 2130968980 and 2130968982, so
     * position arithmetic within the run breaks at position 5.
     */
    public static final int[] ATTR_SET_116 = new int[] { 2130968976, 2130968977, 2130968978, 2130968979, 2130968980,
                2130968982, 2130968983, 2130968984, 2130968985, 2130968986 };

    /**
     * This array has 11 entries. The first seven are consecutive, 2130968964 to 2130968970, so
     * position i gives 2130968964 + i up to position 6.
     */
    public static final int[] ATTR_SET_117 = new int[] { 2130968964, 2130968965, 2130968966, 2130968967, 2130968968,
                2130968969, 2130968970, 2130969697, 2130969705, 2130969791, 2130969792 };

    /**
     * This array has 8 entries. Its first five are identical to the first five of ATTR_SET_24.
     */
    public static final int[] ATTR_SET_118 = new int[] { 16843039, 16843040, 16843840, 2130968690, 2130968715,
                2130968975, 2130969697, 2130969705 };

    /**
     * This array has 30 entries. Five smaller values fill positions 0 to 4, and the array ends
     * with 2130970029 to 2130970031.
     */
    public static final int[] ATTR_SET_119 = new int[] { 16842766, 16842788, 16843078, 16843486, 16843487,
                2130969228, 2130969229, 2130969320, 2130969321, 2130969514, 2130969964, 2130969965, 2130969966,
                2130969971, 2130969972, 2130969973, 2130969977, 2130969978, 2130969979, 2130969980, 2130969981,
                2130969985, 2130969986, 2130969987, 2130970022, 2130970023, 2130970024, 2130970029, 2130970030,
                2130970031 };

    /**
     * This array holds three consecutive values, 2130969754 to 2130969756.
     */
    public static final int[] ATTR_SET_120 = new int[] { 2130969754, 2130969755, 2130969756 };

    public static final int[] ATTR_SET_121 = new int[] { 16843039, 2130968613, 2130968631, 2130968687, 2130968690,
                2130968691, 2130969107, 2130969496, 2130969697, 2130969705 };

    public static final int[] ATTR_SET_122 = new int[] { 16842930, 16843126, 16843131, 16843362, 2130969630 };

    /**
     * This array has two entries. Its 2130968953 at position 1 is position 0 of ATTR_SET_139.
     */
    public static final int[] ATTR_SET_123 = new int[] { 16842960, 2130968953 };

    /**
     * This array has the same six values as ATTR_SET_8 but is a separate instance.
     */
    public static final int[] ATTR_SET_124 = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532,
                16843533 };

    /**
     * This single value is also position 1 of ATTR_SET_9 and position 0 of ATTR_SET_10.
     */
    public static final int[] ATTR_SET_125 = new int[] { 16843161 };

    public static final int[] ATTR_SET_126 = new int[] { 2130969066 };

    public static final int[] ATTR_SET_127 = new int[] { 16843044, 16843045, 16843074, 2130969740, 2130969761,
                2130969808, 2130969809, 2130969811, 2130969974, 2130969975, 2130969976, 2130970021, 2130970033,
                2130970034 };

    /**
     * This single value is the last entry of both ATTR_SET_80 and ATTR_SET_83.
     */
    public static final int[] ATTR_SET_128 = new int[] { 2130970067 };

    public static final int[] ATTR_SET_129 = new int[] { 16842754, 16842994, 16843087 };

    /**
     * This array has 27 entries. Positions 0 to 21 hold the consecutive values 2130969812 to
     * 2130969833, so position i gives 2130969812 + i only up to 21. Position 22 holds 2130969835
     * because 2130969834 is missing, and 2130969837 is missing as well.
     */
    public static final int[] ATTR_SET_130 = new int[] { 2130969812, 2130969813, 2130969814, 2130969815, 2130969816,
                2130969817, 2130969818, 2130969819, 2130969820, 2130969821, 2130969822, 2130969823, 2130969824,
                2130969825, 2130969826, 2130969827, 2130969828, 2130969829, 2130969830, 2130969831, 2130969832,
                2130969833, 2130969835, 2130969836, 2130969838, 2130969839, 2130969840 };

    /**
     * This array has 16 entries. Its last four values also end ATTR_SET_18, at positions 12 to 15
     * here.
     */
    public static final int[] ATTR_SET_131 = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
                16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969206, 2130969215, 2130969893,
                2130969948 };

    public static final int[] ATTR_SET_132 = new int[] { 2130969943 };

    /**
     * This array has 74 entries, at positions 0 to 73, so it is long enough for the largest
     * ATTR_INDEX value, 73. Seven smaller values fill positions 0 to 6. The consecutive run
     * 2130968736 to 2130968746 fills positions 7 to 17.
     */
    public static final int[] ATTR_SET_133 = new int[] { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
                16843098, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742,
                2130968743, 2130968744, 2130968745, 2130968746, 2130968987, 2130968988, 2130968989, 2130968990,
                2130968991, 2130968992, 2130969040, 2130969041, 2130969113, 2130969114, 2130969115, 2130969116,
                2130969117, 2130969118, 2130969119, 2130969120, 2130969127, 2130969128, 2130969129, 2130969130,
                2130969131, 2130969132, 2130969134, 2130969135, 2130969139, 2130969232, 2130969233, 2130969234,
                2130969235, 2130969241, 2130969242, 2130969243, 2130969244, 2130969604, 2130969605, 2130969606,
                2130969607, 2130969608, 2130969618, 2130969619, 2130969620, 2130969634, 2130969635, 2130969636,
                2130969697, 2130969705, 2130969771, 2130969772, 2130969773, 2130969774, 2130969775, 2130969776,
                2130969777, 2130969804, 2130969805, 2130969806 };

    public static final int[] ATTR_SET_134 = new int[] { 16842804, 2130969121, 2130969122 };

    /**
     * This array has 30 entries. The run 2130968958 to 2130968963 sits at positions 5 to 10 here
     * and at positions 3 to 8 in ATTR_SET_1.
     */
    public static final int[] ATTR_SET_135 = new int[] { 16842927, 16843072, 2130968754, 2130968858, 2130968859,
                2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130969430, 2130969432,
                2130969497, 2130969506, 2130969570, 2130969571, 2130969630, 2130969799, 2130969801, 2130969802,
                2130969991, 2130969995, 2130969996, 2130969997, 2130969998, 2130969999, 2130970000, 2130970002,
                2130970003 };

    /**
     * This array has 9 entries. Its first seven are smaller values, and 2130968690 and 2130969737
     * fill positions 7 and 8.
     */
    public static final int[] ATTR_SET_136 = new int[] { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
                16843087, 2130968690, 2130969737 };

    /**
     * This array has 12 entries. It begins at 16843552, so compared with ATTR_SET_62, which starts
     * at 16843551, each shared value sits one position earlier here.
     */
    public static final int[] ATTR_SET_137 = new int[] { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
                16843558, 16843559, 16843560, 16843770, 16843840, 2130970035 };

    /**
     * This array has 11 entries. One smaller value is at position 0, and the rest ascend from
     * 2130968678 to 2130970038.
     */
    public static final int[] ATTR_SET_138 = new int[] { 16842960, 2130968678, 2130968949, 2130968950, 2130969102,
                2130969333, 2130969559, 2130969609, 2130969769, 2130970036, 2130970038 };

    /**
     * This array has 5 entries. After 2130968953 at position 0, positions 1 to 4 hold the
     * consecutive run 2130969657 to 2130969660.
     */
    public static final int[] ATTR_SET_139 = new int[] { 2130968953, 2130969657, 2130969658, 2130969659,
                2130969660 };

    /**
     * This array has 5 entries: two smaller values, then three larger IDs ending with 2130969962.
     */
    public static final int[] ATTR_SET_140 = new int[] { 16842752, 16842970, 2130969594, 2130969597, 2130969962 };

    /**
     * This array has 3 entries. Its last two values, 2130968690 and 2130968691, appear in the same
     * order in ATTR_SET_50, ATTR_SET_75 and ATTR_SET_121.
     */
    public static final int[] ATTR_SET_141 = new int[] { 16842964, 2130968690, 2130968691 };

    /**
     * This single value also opens ATTR_SET_39, ATTR_SET_40, ATTR_SET_42, ATTR_SET_67 and
     * ATTR_SET_111, each at position 0.
     */
    public static final int[] ATTR_SET_142 = new int[] { 16842948 };

    /**
     * This final array has 3 entries, all smaller values. Its 16842994 at position 1 also appears
     * at position 0 of ATTR_SET_7 and at position 1 of ATTR_SET_129.
     */
    public static final int[] ATTR_SET_143 = new int[] { 16842960, 16842994, 16842995 };

}
