/*
 * Stand-in for the FTP servers named in policy data (ftpIp/ftpPort/ftpUser/ftpPass) and in the
 * logurl setting. A real embedded Apache FtpServer on 127.0.0.1 with passive mode, serving a folder
 * given by the caller with write permission, to user "ftp" with an empty password (FTPUtil's
 * default) and to anonymous.
 */
package com.ixnevik.master.stub;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FtpFileServer {

    public static final String USER = "ftp";
    public static final String PASSWORD = "";

    private final File root;
    private FtpServer server;
    private Listener listener;

    public FtpFileServer(File root) {
        this.root = root;
    }

    public void start() throws FtpException {
        root.mkdirs();
        FtpServerFactory factory = new FtpServerFactory();

        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress("127.0.0.1");
        data.setPassiveExternalAddress("127.0.0.1");
        ListenerFactory lf = new ListenerFactory();
        lf.setServerAddress("127.0.0.1");
        lf.setPort(0);
        lf.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        listener = lf.createListener();
        factory.addListener("default", listener);

        ConnectionConfigFactory conn = new ConnectionConfigFactory();
        conn.setAnonymousLoginEnabled(true);
        conn.setMaxLogins(50);
        conn.setMaxAnonymousLogins(50);
        factory.setConnectionConfig(conn.createConnectionConfig());

        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager um = users.createUserManager();
        um.save(user(USER, PASSWORD));
        um.save(user("anonymous", ""));
        factory.setUserManager(um);

        server = factory.createServer();
        server.start();
    }

    private BaseUser user(String name, String password) {
        BaseUser u = new BaseUser();
        u.setName(name);
        u.setPassword(password);
        u.setHomeDirectory(root.getAbsolutePath());
        List<Authority> auth = Arrays.asList(new WritePermission(), new ConcurrentLoginPermission(0, 0));
        u.setAuthorities(auth);
        return u;
    }

    public void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public File root() {
        return root;
    }

    public String host() {
        return "127.0.0.1";
    }

    public int port() {
        return listener.getPort();
    }

    /** "ftp://127.0.0.1:<port>/", for the logurl setting. */
    public String ftpUrl() {
        return "ftp://127.0.0.1:" + port() + "/";
    }
}
