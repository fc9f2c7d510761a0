/*
 * Stand-in for the native library of the SmartEngines Smart ID Reader SDK (libjniSmartIdEngine.so, proprietary, not to
 * be had here). IdMaxExtractService and the three ID capture generators call
 * System.loadLibrary("jniSmartIdEngine") before any engine call; the stand-in's Java classes
 * (stubs/biz/smartengines/smartid/swig) do all the work, so this library holds nothing and only lets that call succeed.
 * The build compiles it to target/native/libjniSmartIdEngine.so; java.library.path names that folder.
 */
