package app.ipc;

import android.os.IInterface;

// 定义抽象类/接口
public interface BinderInterface extends IInterface {
}
