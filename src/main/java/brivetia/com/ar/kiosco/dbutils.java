package brivetia.com.ar.kiosco;

import anywheresoftware.b4a.BA;

public class dbutils {
private static dbutils mostCurrent = new dbutils();
public anywheresoftware.b4a.keywords.Common __c = null;
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _resolvepath(anywheresoftware.b4a.BA _ba,String _file) throws Exception{
 // the folder that holds a database file: external storage while it is writable, else internal
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable()) { 
return anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal();
 };
return anywheresoftware.b4a.keywords.Common.File.getDirInternal();
}
}
