package com.torvero.yst.xmpp;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.dao.sys.Yst_SysParamDao;
import com.torvero.yst.utils.Lg;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * The listener is static, so only one registration exists across all instances; a new instance
 * removes it using its own connection.
 */
public class XmppConnListener {
    Context context;
    IConnIntf callback;
    private static ConnectionListener mConnListener = null;
    private XMPPConnection mConnection;

    public XmppConnListener(Context context, IConnIntf callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 移除连接监听
     *
     * @throws Exception
     */
    public void removeConnListener() throws Exception {
        if (mConnListener != null) {
            // mConnection is null here if this instance never ran addConnListener while another
            // did, which would throw a NullPointerException.
            mConnection.removeConnectionListener(mConnListener);
            mConnListener = null;
        }
    }

    /**
     * 添加连接监听
     *
     * @throws Exception
     */
    public void addConnListener() throws Exception {
        if (mConnection == null) {
            mConnection = XmppConnUtils.getInstance(context).getConnectObj();
        }

        // Removing first keeps at most one listener attached, so repeated calls do not stack
        // duplicate logging.
        removeConnListener();

        // Callbacks only log; callback is never invoked and reconnection is left to the connection
        // itself.
        mConnListener = new ConnectionListener() {
            // 非正常关闭连接
            public void connectionClosedOnError(Exception e) {
                error("--===========================");
                error(" connectionClosedOnError ");
                error("--===========================");
            }

            // 开始重新连接..
            public void reconnectingIn(int seconds) {
            }

            public void reconnectionFailed(Exception e) {
                error(" >>>>>>reconnectionFailed ");
            }

            public void reconnectionSuccessful() {
            }

            @Override
            public void connectionClosed() {
                error(" >>>>>>XmppConnListener/connectionClosed ");
            }
        };

        mConnection.addConnectionListener(mConnListener);

    }

    /**
     * 判断XMPP是否已连接
     */
    public boolean isConnected() {
        return XmppConnUtils.getInstance(context).isConnect();
    }

    public interface IConnIntf {
        void exec(Exception e);
    }

    protected String getParamFromDB(String key, String defautlVal) {
        return Yst_SysParamDao.getInstance(context).getParamFromDB(key,
                defautlVal);
    }

    protected void saveParamToDB(String key, String value) {
        Yst_SysParamDao.getInstance(context).saveParamToDB(key, value);
    }

    protected void debug(String logMsg) {
        if (Const.getDebugXmpp()) {
            Lg.debug(getClass().getSimpleName() + ">>    " + logMsg);
        }
    }

    protected void info(String logMsg) {
        if (Const.getDebugXmpp()) {
            Lg.info(getClass().getSimpleName() + ">>    " + logMsg);
        }
    }

    protected void error(String logMsg) {
        if (Const.getDebugXmpp()) {
            Lg.error(getClass().getSimpleName() + ">>    " + logMsg);
        }
    }

    protected void error(Exception e) {
        if (Const.getDebugXmpp()) {
            Lg.error(e);
        }
    }

}
