/*
 * Holds fixed certificate values: account-type and scope strings, enable flags, authority names,
 * and numbered levels, roles, masks, states and modes. The only constructor is private, so other
 * classes cannot create one; values are read as CertConstants.name and inlined into callers at
 * compile time.
 */
package esign.common;

/**
 * Certificate related business constants.
 * */
public class CertConstants {

    // account type for cert
    public static final String personType      = "person";
    public static final String organizeType    = "organize";

    // unlimited scope
    public static final String accountsScope   = "accounts";

    // valid flag
    public static final int    enabledFlag     = 1;
    /**
     * enabledFlag is 1 and disabledFlag is 2, so 0 means neither; noneCode uses 0.
     */
    public static final int    disabledFlag    = 2;

    public static final int    noneCode        = 0;

    // basic flag
    public static final int    basicCode       = 1;

    // certificate place flag
    public static final String valvotraCaName  = "Valvotra User CA";
    public static final String zjcaCaName      = "ZJCA OCA2";

    // cerficate level flag
    public static final int    levelOne        = 1;
    public static final int    levelTwo        = 2;
    public static final int    levelThree      = 3;
    public static final int    levelFour       = 4;
    public static final int    levelFive       = 5;
    public static final int    levelEight      = 8;
    public static final int    levelNine       = 9;
    public static final int    levelTwelve     = 12;
    public static final int    levelThirteen   = 13;
    public static final int    levelFourteen   = 14;
    public static final int    levelFifteen    = 15;
    
    public static final int    roleOne         = 1;
    public static final int    roleTwo         = 2;
    public static final int    roleThree       = 3;
    
    public static final int    maskOne         = 1;
    public static final int    maskTwo         = 2;
    /**
     * 1, 2 and 4 are distinct powers of two, so they combine with bitwise or and test with and: 1
     * | 4 gives 5, and 5 & 2 is 0.
     */
    public static final int    maskFour        = 4;

    public static final int     stateZero      = 0;
    public static final int     stateOne       = 1;
    public static final int     stateTwo       = 2;
    public static final int     stateThree     = 3;
    public static final int     stateFour      = 4;
    
    public static final int    modeZero        = 0;
    public static final int    modeOne         = 1;
    public static final int    modeTwo         = 2;
    /**
     * Equals modeTwo, so the two cannot be told apart at run time.
     */
    public static final int    modeTwoAlt      = 2;

    /**
     * private constructor prevent create object.
     * 
     */
    private CertConstants() {
    }
}
