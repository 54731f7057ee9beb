// Stand-in for the Tencent TBS file reader SDK: the reader's callback (action type, arguments, result).
package com.tencent.tbs.reader;

public interface ITbsReaderCallback {
    void onCallBackAction(Integer actionType, Object args, Object result);
}
