/**
 * Runs a payment message flow as a polled state machine. sendMessage starts one send on a worker
 * thread and run marks it done. sendMessagePay is polled to read the flags, set the tip text in
 * smsfee.m_Tip and return a status code. Successive sends rotate through the MAXSP rows of code
 * and num. The flags are written by the worker thread and read by the polling caller.
 */
public class SMS implements Runnable {

    public final int MAXSP = 3;
    public String[][] code = {
        {"SP1_CODE_1", "SP1_CODE_2", "SP1_CODE_3"},
        {"SP2_CODE_1", "SP2_CODE_2", "SP2_CODE_3"},
        {"SP3_CODE_1", "SP3_CODE_2", "SP3_CODE_3"},};
    public String num[] = {"10600000001", "10600000002", "10600000003"};
    private String number;
    private String content;
    private int payCount;
    public boolean result = false; 
    private long lastSendTime = 0;
    public boolean haveSend = false;
    /**
     * Counts messages already sent in the current multi-message purchase. It starts at 1 and is
     * reset to 1 after the last one.
     */
    private int sendCount = 1; 
    public boolean isMessage = false;
    /**
     * Row of code and num used by the next send; it cycles 0, 1, 2, 0.
     */
    public int m_CountSP = 0; 
    private static SMS instance = null; 

    public SMS() {
    }

    public static SMS getInstance() {
        if (instance == null) {
            instance = new SMS();
        }
        return instance;
    }

    public void InitMessage() {
        result = false;
        haveSend = false;
        isMessage = false;
        Thread.yield();
    }

    /**
     * Does nothing while isMessage is true, so a second call before InitMessage is ignored. nType
     * picks the column and must be 0 to 2.
     */
    public void sendMessage(int nType) { 
        if (isMessage == false) {
            isMessage = true;
            String smscode = code[m_CountSP][nType];
            String Dst = num[m_CountSP];
            Sendsms(Dst, smscode);
            m_CountSP++;
            if (m_CountSP == MAXSP) {
                m_CountSP = 0;
            }
        }
    }

    private void Sendsms(String dst, String smscode) {
        number = dst;
        content = smscode;
        haveSend = true;
        result = false;
        lastSendTime = System.currentTimeMillis();
        new Thread(this).start();
    }

    /**
     * Returns 0 while a send is pending, 1 when the purchase is complete, and -1 after a failure.
     * It returns 2 after starting the next message, or when no state matches. It returns 3 when
     * lastSendTime is at most 1 ms old. For count 2, the first completion finds sendCount 1 < 2,
     * raises it to 2, starts a send and returns 2; later polls return 0, then 1 with sendCount
     * reset.
     */
    public int sendMessagePay(int count, int nType) {
        payCount = count;
        if (haveSend == true && result == false && isMessage == true) { 
            if (payCount > 1) {
                smsfee.m_Tip = "将连续发送" + payCount + "短信...请稍候";
            } else {
                smsfee.m_Tip = "发送中...请稍候";
            }
            return 0;
        } else if (result == true && haveSend == true && isMessage == true) {
            if (payCount == 1) {
                smsfee.m_Tip = "购买成功！！";
                if (System.currentTimeMillis() - lastSendTime > 1) {
                    return 1;
                } else {
                    return 3;
                }
            }
            if (sendCount < payCount) {
                smsfee.m_Tip = "还将发送最后一条";
                if (System.currentTimeMillis() - lastSendTime > 1) {
                    sendCount++;
                    InitMessage();
                    sendMessage(nType);
                    return 2;
                } else {
                    return 3;
                }
            }  
            smsfee.m_Tip = "购买成功！！";
            if (System.currentTimeMillis() - lastSendTime > 1) {
                sendCount = 1;
                return 1;
            } else {
                return 3;
            }
        } else if (result == false && haveSend == false && isMessage == true) {
            smsfee.m_Tip = "发送失败...请重新尝试";
            if (System.currentTimeMillis() - lastSendTime > 1) {
                return -1;
            } else {
                return 3;
            }
        }
        return 2;
    }

    /**
     * Updates lastSendTime again, so the 1 ms checks in sendMessagePay count from completion.
     */
    public void run() { 
        lastSendTime = System.currentTimeMillis();
        result = true; 
        haveSend = true;
        isMessage=true;
    }

    /**
     * Leaves isMessage set, so a following sendMessagePay takes the failure branch (-1).
     */
    public void Release() { 
        result = false;
        haveSend = false;
    }
}
