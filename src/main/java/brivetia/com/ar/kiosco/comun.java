/*
 * Shared static helpers for the kiosk app: they open and close the two encrypted databases held by
 * the main module, derive a device key and fill a five-entry key table from a certificate, convert
 * between dates and day counts, and render a query result as a paged PDF table. _process_globals
 * must run before the key helpers because it allocates _keytable. _computedevicekey reads and
 * clears the last slot of _x_in, so callers must first fill _x_in with numeric entries followed by
 * a trailing string slot. _pdf_create reuses main's shared _querycursor and replaces whatever
 * result set it held.
 */
package brivetia.com.ar.kiosco;

import anywheresoftware.b4a.BA;

public class comun {
/**
 * Static methods reach other modules, such as mainModule and dbutils, through this single
 * instance.
 */
private static comun mostCurrent = new comun();
public static Object[] _x_in = null;
public static Object[] _x_out = null;
/**
 * Five ints written at indexes 0 to 4 by _checkcertificate. The array is allocated in
 * _process_globals.
 */
public static int[] _keytable = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public main mainModule = null;
public rubros rubrosModule = null;
public dbutils dbutils = null;
public productos productosModule = null;
public addproductos addproductosModule = null;
public addpedidos addpedidosModule = null;
public pedidos pedidosModule = null;
public clientes clientesModule = null;
public stock stockModule = null;
public ventas ventasModule = null;
public listas listasModule = null;
public herramientas herramientasModule = null;
public explorador exploradorModule = null;
public exploradorweb exploradorwebModule = null;
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
/**
 * Always returns an empty string; its only effect is on _keytable. When cert is empty and no
 * certificate file exists, or the file is empty, _keytable is left unchanged.
 */
public static String  _checkcertificate(anywheresoftware.b4a.BA _ba,String _cert) throws Exception{
String _certtoproc = "";
int _hlp = 0;
int _n = 0;
_certtoproc = "";
// Without an explicit certificate, fall back to the one stored on external storage
if ((_cert).equals("") && anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),mostCurrent.mainModule._filename_kioscocert)) { 
_certtoproc = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),mostCurrent.mainModule._filename_kioscocert);
 }else {
_certtoproc = _cert;
 };
if (!(_certtoproc).equals("")) { 
// compareTo gives 0 for equal strings, so a certificate matching the device key
// (case-insensitively) yields _hlp = 1. Any mismatch gives a larger value.
_hlp = (int) (1+anywheresoftware.b4a.keywords.Common.Abs(_certtoproc.toLowerCase().compareTo(comun._computedevicekey(_ba))));
// Fill the key table from how the certificate compares to the device key
{
final int step4 = 1;
final int limit4 = (int) (4);
_n = (int) (0) ;
for (;_n <= limit4 ;_n = _n + step4 ) {
// Worked for _hlp = 1: n=0 gives 5*log10(2^90) ≈ 135.4, stored as 135; n=1 gives 6*log10(3^91) ≈
// 260.5, stored as 260. From _hlp = 12 the power 2^1080 overflows to Infinity, and the int cast
// stores Integer.MAX_VALUE.
comun._keytable[_n] = (int) ((5+_n)*anywheresoftware.b4a.keywords.Common.Logarithm(anywheresoftware.b4a.keywords.Common.Power(2+_n,_hlp*90+_n),10));
 }
};
 };
return "";
}
public static String  _closedatabase(anywheresoftware.b4a.BA _ba) throws Exception{
mostCurrent.mainModule._maindatabase.Close();
return "";
}
/**
 * Month m outside 1..12 falls to the default case and returns 0. February is 29 whenever y is
 * divisible by 4, so y=2024 gives 29 and y=2023 gives 28.
 */
public static int  _daysinmonth(anywheresoftware.b4a.BA _ba,int _y,int _m) throws Exception{
int _d = 0;
_d = (int) (28);
if (_y%4==0) { 
_d = (int) (29);};
// switchObjectToInt returns the position of m in the list (m=2 gives case 1), or -1, which reaches
// default.
switch (BA.switchObjectToInt(_m,(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6),(int) (7),(int) (8),(int) (9),(int) (10),(int) (11),(int) (12))) {
case 0: {
_d = (int) (31);
 break; }
case 1: {
_d = _d;
 break; }
case 2: {
_d = (int) (31);
 break; }
case 3: {
_d = (int) (30);
 break; }
case 4: {
_d = (int) (31);
 break; }
case 5: {
_d = (int) (30);
 break; }
case 6: {
_d = (int) (31);
 break; }
case 7: {
_d = (int) (31);
 break; }
case 8: {
_d = (int) (30);
 break; }
case 9: {
_d = (int) (31);
 break; }
case 10: {
_d = (int) (30);
 break; }
case 11: {
_d = (int) (31);
 break; }
default: {
_d = (int) (0);
 break; }
}
;
return _d;
}
/**
 * The result has the same length as str, each char code being the sum of two codes. For example
 * 'a'(97) with 'x'(120) gives 217.
 */
public static String  _mixstrings(anywheresoftware.b4a.BA _ba,String _str,String _pass) throws Exception{
String _res = "";
double _n = 0;
_res = "";
// Each character is shifted by the matching character of pass, repeating pass as needed
{
final double step2 = 1;
final double limit2 = _str.length()-1;
_n = 0 ;
for (;(step2 > 0 && _n <= limit2) || (step2 < 0 && _n >= limit2) ;_n = ((double)(0 + _n + step2) )) {
// The index 1+n%len-1 reduces to n%len, so pass repeats from its start. With an empty pass and a
// non-empty str, n%0.0 is NaN, the int cast yields 0, and charAt(0) on the empty pass throws.
_res = _res+String.valueOf(anywheresoftware.b4a.keywords.Common.Chr((int) (anywheresoftware.b4a.keywords.Common.Asc(_str.charAt((int) (_n)))+anywheresoftware.b4a.keywords.Common.Asc(_pass.charAt((int) (1+_n%_pass.length()-1))))));
 }
};
return _res;
}
/**
 * Returns a lowercase string of at most 16 distinct hex digits, derived from the device signature
 * mixed with a password built from _x_in.
 */
public static String  _computedevicekey(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper _md = null;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
double _n = 0;
String _tmps = "";
String _res = "";
char _ch = '\0';
_md = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper();
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
// Build the mixing password in the last slot from the other entries
{
final double step3 = 1;
final double limit3 = comun._x_in.length-2;
_n = 0 ;
for (;(step3 > 0 && _n <= limit3) || (step3 < 0 && _n >= limit3) ;_n = ((double)(0 + _n + step3) )) {
// Appends to whatever the last slot already holds. Each numeric entry d adds the character with
// code 48+d, so digits 0 to 9 map to '0' to '9'.
comun._x_in[comun._x_in.length-1] = BA.ObjectToString(comun._x_in[comun._x_in.length-1])+String.valueOf(anywheresoftware.b4a.keywords.Common.Chr((int) (48+(double)(BA.ObjectToNumber(comun._x_in[(int) (_n)])))));
 }
};
_tmps = _mixstrings(_ba,_getdevicesignature(_ba),BA.ObjectToString(comun._x_in[comun._x_in.length-1]));
// Clears the assembled password as soon as it has been used, so a later call starts building from
// an empty slot.
comun._x_in[comun._x_in.length-1] = (Object)("");
// SHA-1 gives 20 bytes, so the hex string has 40 characters before deduplication.
_res = _bc.HexFromBytes(_md.GetMessageDigest(_tmps.getBytes("ISO-8859-1"),"SHA-1"));
_tmps = "";
// Keep only the first occurrence of each hex digit
{
final double step8 = 1;
final double limit8 = _res.length()-1;
_n = 0 ;
for (;(step8 > 0 && _n <= limit8) || (step8 < 0 && _n >= limit8) ;_n = ((double)(0 + _n + step8) )) {
_ch = _res.charAt((int) (_n));
if (_tmps.indexOf(BA.ObjectToString(_ch))<0) { 
_tmps = _tmps+BA.ObjectToString(_ch);};
 }
};
// Example: hex digits a,3,a,9,b,3 reduce to a39b, since repeats are dropped and the first order is
// kept. The final toLowerCase makes the comparison in _checkcertificate case-insensitive.
return _tmps.toLowerCase();
}
public static String  _getdevicesignature(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneId _ph = null;
_ph = new anywheresoftware.b4a.phone.Phone.PhoneId();
// Combines the app's stored install time with the phone's device id, separated by '|'.
return BA.NumberToString(mostCurrent.mainModule._installtime)+"|"+_ph.GetDeviceId();
}
public static String  _opendatabases(anywheresoftware.b4a.BA _ba) throws Exception{
String _fname = "";
String _fnameconf = "";
Object[] _tmpk = null;
double _n = 0;
_tmpk = new Object[(int) (0)];
{
int d0 = _tmpk.length;
for (int i0 = 0;i0 < d0;i0++) {
_tmpk[i0] = new Object();
}
}
;
_fname = mostCurrent.dbutils._resolvepath(_ba,mostCurrent.mainModule._db_filename);
_fnameconf = mostCurrent.dbutils._resolvepath(_ba,mostCurrent.mainModule._dbconfig_filename);
// Digits of the database password; each one becomes Chr(48 + digit) in the last slot
_tmpk = new Object[]{(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)(0),(Object)("")};
{
final double step7 = 1;
final double limit7 = _tmpk.length-2;
_n = 0 ;
for (;(step7 > 0 && _n <= limit7) || (step7 < 0 && _n >= limit7) ;_n = ((double)(0 + _n + step7) )) {
_tmpk[_tmpk.length-1] = BA.ObjectToString(_tmpk[_tmpk.length-1])+String.valueOf(anywheresoftware.b4a.keywords.Common.Chr((int) (48+(double)(BA.ObjectToNumber(_tmpk[(int) (_n)])))));
 }
};
// Both databases are opened with the same password, and both pass the assets directory to
// Initialize.
mostCurrent.mainModule._maindatabase.Initialize(_fname,mostCurrent.mainModule._db_filename,anywheresoftware.b4a.keywords.Common.True,BA.ObjectToString(_tmpk[_tmpk.length-1]),anywheresoftware.b4a.keywords.Common.File.getDirAssets());
mostCurrent.mainModule._configdatabase.Initialize(_fnameconf,mostCurrent.mainModule._dbconfig_filename,anywheresoftware.b4a.keywords.Common.True,BA.ObjectToString(_tmpk[_tmpk.length-1]),anywheresoftware.b4a.keywords.Common.File.getDirAssets());
// Blanks the password slot once both databases are open.
_tmpk[_tmpk.length-1] = (Object)("");
return "";
}
/**
 * Returns an empty string. The PDF is built from querytext's result set. When gettotal is set, the
 * numeric values in the last column are summed and printed under the table. When title is
 * non-empty, a message box is shown after the file is written.
 */
public static String  _pdf_create(anywheresoftware.b4a.BA _ba,String _path,String _filename,String _querytext,String _title,int _fsize,long _idventa,boolean _gettotal) throws Exception{
com.rootsoft.pdfwriter.myPDFWriter _pdf = null;
String _w = "";
String _h = "";
String _mt = "";
String _ml = "";
String _mr = "";
String _lh = "";
String _lpp = "";
String _tmps = "";
int _clx = 0;
int _cly = 0;
int _rl = 0;
int _lines = 0;
int _ix = 0;
int _iy = 0;
double _t1 = 0;
int[] _clw = null;
String[] _h1 = null;
String _c = "";
int _n = 0;
double _tot = 0;
_pdf = new com.rootsoft.pdfwriter.myPDFWriter();
// Page size in points (A4 portrait)
_w = BA.NumberToString(595);
_h = BA.NumberToString(842);
_mt = BA.NumberToString(80);
_ml = BA.NumberToString(10*4);
_mr = BA.NumberToString(10*4);
_lh = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round(_fsize*1.4));
// Rows per page: with fsize 10, lh = 14, and round((842-80)/14) - 1 = 54 - 1 = 53.
_lpp = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round((Double.parseDouble(_h)-Double.parseDouble(_mt))/(double)Double.parseDouble(_lh))-1);
_pdf.Initialize(_ba.processBA == null ? _ba : _ba.processBA,"ObjPDF",(int)(Double.parseDouble(_w)),(int)(Double.parseDouble(_h)));
// Sale header: customer name and address, date and zero-padded sale number
if (_idventa>0) { 
// Runs only for a positive idventa, and writes only when exactly one sale matches. Its text sits
// 35 and 55 points above the table top, inside the top margin.
mostCurrent.mainModule._querycursor.setObject(mostCurrent.mainModule._maindatabase.ExecQuery(("SELECT ventas.id_venta,clientes.nombre,clientes.direccion FROM ventas INNER JOIN clientes ON (ventas.id_cliente = clientes.id_cliente) WHERE id_venta='"+BA.NumberToString(_idventa)+"'")));
if (mostCurrent.mainModule._querycursor.getRowCount()==1) { 
mostCurrent.mainModule._querycursor.setPosition((int) (0));
_pdf.setFont("Type1","Courier-Bold");
_pdf.addText((int)(Double.parseDouble(_ml)),(int)(Double.parseDouble(_h)-Double.parseDouble(_mt)+55),14,mostCurrent.mainModule._querycursor.GetString("nombre"));
_pdf.addText((int)(Double.parseDouble(_ml)),(int)(Double.parseDouble(_h)-Double.parseDouble(_mt)+35),14,mostCurrent.mainModule._querycursor.GetString("direccion"));
_pdf.addText((int)(Double.parseDouble(_w)-Double.parseDouble(_mr)-85),(int)(Double.parseDouble(_h)-Double.parseDouble(_mt)+55),14,anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_tmps = "";
_t1 = 1;
// Pads the id with zeros to eight characters: id 123 gets five zeros and prints as 00000123. Ids
// of eight or more digits get no padding.
for (;_t1<=8-mostCurrent.mainModule._querycursor.GetString("id_venta").length();_t1++) {
_tmps = _tmps+"0";
 }
;
_pdf.addText((int)(Double.parseDouble(_w)-Double.parseDouble(_mr)-68),(int)(Double.parseDouble(_h)-Double.parseDouble(_mt)+35),14,_tmps+mostCurrent.mainModule._querycursor.GetString("id_venta"));
 };
 };
// Replaces the cursor that the sale header query had set.
mostCurrent.mainModule._querycursor.setObject(mostCurrent.mainModule._maindatabase.ExecQuery(_querytext));
_clw = new int[mostCurrent.mainModule._querycursor.getColumnCount()];
;
_clx = (int) (Double.parseDouble(_ml)+10);
_cly = (int) (Double.parseDouble(_h)-Double.parseDouble(_mt));
_rl = (int) (0);
_lines = (int) (0);
// Row 0 is the header row; the data rows follow
_ix = (int) (0) ;
// Runs from 0 to rowCount inclusive, so index ix maps to cursor row ix-1. The header row counts
// toward the first page's line limit.
for (;_ix <= mostCurrent.mainModule._querycursor.getRowCount();_ix++) {
if (_ix==0) { 
_pdf.setFont("Type1","Times-BoldItalic");};
if (_ix==1) { 
_pdf.setFont("Type1","Times-Roman");};
{
final double step47 = 1;
final double limit47 = mostCurrent.mainModule._querycursor.getColumnCount()-1;
_iy = (int) (0) ;
for (;(step47 > 0 && _iy <= limit47) || (step47 < 0 && _iy >= limit47) ;_iy = (int) (0 + _iy + step47)) {
if (_ix==0) { 
// A column name may end in _<width>; that suffix sets the column width
_h1 = anywheresoftware.b4a.keywords.Common.Regex.Split("_",mostCurrent.mainModule._querycursor.GetColumnName(_iy));
// A name such as Precio_80 gives width 80 and header text Precio. A name without a numeric suffix,
// or with more than one underscore, gets width 0, so the next column starts at the same x.
if (_h1.length==2 && anywheresoftware.b4a.keywords.Common.IsNumber(_h1[(int) (1)])) { 
_clw[_iy] = (int) (Double.parseDouble(_h1[(int) (1)]));}
else {
_clw[_iy] = (int) (0);};
_c = _h1[(int) (0)];
 }else {
if (_iy==0) { 
// The cursor is positioned once per row, when the first column is read.
mostCurrent.mainModule._querycursor.setPosition((int) (_ix-1));};
_c = mostCurrent.mainModule._querycursor.GetString2(_iy);
if (_gettotal && anywheresoftware.b4a.keywords.Common.IsNumber(_c)) { 
if (_iy==mostCurrent.mainModule._querycursor.getColumnCount()-1) { 
_tot = _tot+Double.parseDouble(_c);};
 };
 };
if (_iy==0) { 
_rl = (int) (0);
 }else {
_rl = _rl+_clw[(int) (_iy-1)];
 };
// x is the left text offset plus the widths of all earlier columns. The text baseline sits
// 0.75*fsize above the row's y, which decreases down the page.
_pdf.addText((int)(_clx+_rl),(int)(_cly+_fsize*0.75),_fsize,_c);
 }
};
// Draws a separator under every row, including the header row.
_pdf.addLine((int)(Double.parseDouble(_ml)),(int)(_cly+_fsize*0.5),(int)(Double.parseDouble(_w)-Double.parseDouble(_mr)),(int)(_cly+_fsize*0.5));
_cly = (int) (_cly-Double.parseDouble(_lh));
_lines = (int) (_lines+1);
// Close the page frame when the page is full or after the last row
if (_lines==Double.parseDouble(_lpp) || _ix==mostCurrent.mainModule._querycursor.getRowCount()) { 
_pdf.addLine((int)(Double.parseDouble(_ml)),(int)(Double.parseDouble(_h)-Double.parseDouble(_mt)+_fsize*2),(int)(Double.parseDouble(_w)-Double.parseDouble(_mr)),(int)(Double.parseDouble(_h)-Double.parseDouble(_mt)+_fsize*2));
{
final double step82 = 1;
final double limit82 = _clw.length;
_n = (int) (0) ;
for (;(step82 > 0 && _n <= limit82) || (step82 < 0 && _n >= limit82) ;_n = (int) (0 + _n + step82)) {
if (_n==0) { 
_rl = (int) (0);
 }else {
_rl = (int) (_rl+_clw[(int) (_n-1)]);
 };
// The vertical dividers use the same cumulative widths but start at the bare left margin, 10
// points left of the text. The loop runs to clw.length inclusive, so the last divider is drawn
// after the final column's width.
_pdf.addLine((int)(Double.parseDouble(_ml)+_rl),(int)(Double.parseDouble(_h)-Double.parseDouble(_mt)+_fsize*2),(int)(Double.parseDouble(_ml)+_rl),(int)(_cly+_fsize*0.5+Double.parseDouble(_lh)));
 }
};
// The right border is fixed at the page's right margin, independent of the column widths.
_pdf.addLine((int)(Double.parseDouble(_w)-Double.parseDouble(_mr)),(int)(Double.parseDouble(_h)-Double.parseDouble(_mt)+_fsize*2),(int)(Double.parseDouble(_w)-Double.parseDouble(_mr)),(int)(_cly+_fsize*0.5+Double.parseDouble(_lh)));
if (_ix!=mostCurrent.mainModule._querycursor.getRowCount()) { 
// No new page follows the last row, so the total is drawn on the final page.
_pdf.newPage();
_cly = (int) (Double.parseDouble(_h)-Double.parseDouble(_mt));
_lines = (int) (0);
 };
 };
 }
;
if (_gettotal) { 
_pdf.setFont("Type1","Times-Bold");
// By this point the frame loop has left _rl equal to the sum of all column widths, so the total is
// placed near the table's right edge, one line below the last row.
_pdf.addText((int)(_clx+_rl-_fsize*0.6),(int)(_cly+_fsize*0.75),_fsize,"$ "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_tot,(int)(2))));
 };
_pdf.outputToFile(_path,_filename+".pdf",_pdf.outputToScreen(),"ISO-8859-1");
if (!(_title).equals("")) { 
anywheresoftware.b4a.keywords.Common.Msgbox(_title,mostCurrent.mainModule._msgboxtitle,_ba);};
return "";
}
public static String  _process_globals() throws Exception{
_x_in = new Object[(int) (0)];
{
int d0 = _x_in.length;
for (int i0 = 0;i0 < d0;i0++) {
_x_in[i0] = new Object();
}
}
;
_x_out = new Object[(int) (0)];
{
int d0 = _x_out.length;
for (int i0 = 0;i0 < d0;i0++) {
_x_out[i0] = new Object();
}
}
;
// The two loops above run zero times, since both arrays have length 0.
_keytable = new int[(int) (5)];
;
return "";
}
public static long  _datetodays(anywheresoftware.b4a.BA _ba,String _d) throws Exception{
// Whole days elapsed since 01/01/2008
return (long) ((anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_d)-anywheresoftware.b4a.keywords.Common.DateTime.DateParse("01/01/2008"))/(double)anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay);
}
public static String  _daystodate(anywheresoftware.b4a.BA _ba,long _days) throws Exception{
// Inverse of _datetodays. DateTime.Add adds calendar days rather than fixed tick spans, so 0
// returns the reference date formatted with the current DateFormat.
return anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.Add(anywheresoftware.b4a.keywords.Common.DateTime.DateParse("01/01/2008"),(int) (0),(int) (0),(int)(_days)));
}
}
