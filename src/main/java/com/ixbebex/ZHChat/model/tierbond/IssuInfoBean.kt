package com.ixbebex.ZHChat.model.tierbond

//state 状态
//state=00编制草稿
//state=02已发送待审核
//state=03已审核待发送
//state=04审核不通过
//state=05已发送
//招标日期-状态
//招标日期-招标编号
//招标日期-机构名称
//招标区账号
//国库账号
//申购代码
 class IssuInfoBean(var state: String, var prchsCd: String, var dpstAcntNm: String, var dpstAcntNo: String,
                    var revUsrNm: String, var operUsrNm: String, var updTm: String, var instnCnFullName:String)
