/* Stand-in for the billing SDK's native library megjb, which can't be had here: CmgameApplication
 * loads it at start, and the stand-in billing SDK in stubs/ needs no native code, so it is empty. */
