/*
 * Bmob record that pairs a user with a file, both given at construction.
 */
package cn.lantatra.libv.Bean

import cn.bmob.v3.BmobObject
import cn.bmob.v3.BmobUser
import cn.bmob.v3.datatype.BmobFile

class MarkFile(user: BmobUser, file: BmobFile) : BmobObject() {
    var User: BmobUser = user
    var File: BmobFile = file
}
