// Stand-in for the Bmob SDK (cn.bmob.v3, not served): a file held in Bmob's file store. The code only
// declares fields of this type (MarkFile, AppVersion) and calls none of its members, so it holds nothing.
package cn.bmob.v3.datatype;

public class BmobFile implements java.io.Serializable {
}
