// Stand-in for the JPush client's CmdMessage (the stand-in sends none).
package cn.jpush.android.api;

import java.io.Serializable;

public class CmdMessage implements Serializable {
}
