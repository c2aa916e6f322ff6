package app.ui;

import java.util.List;

public final class SemanticsAction implements T1.c_2 {
    public final int mode;
    public final String label;
    public final T1.a_2 callback;

    public SemanticsAction(String label, T1.a_2 callback, int mode) {
        this.mode = mode;
        this.label = label;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object block) {
        G1.H_2 unit = G1.H_2.a;
        String labelValue = label;
        T1.a_2 callbackValue = callback;
        int modeValue = mode;
        D0.A_2 semantics = (D0.A_2) block;
        // Both branches set the same one-element D0.d_2 list under D0.m_2.v. They differ only in
        // the ProviderAction kind, and every mode other than 0 maps to kind 1.
        switch (modeValue) {
            case 0: {
                List list = V1.a_2.P(new D0.d_2(labelValue, new ProviderAction(callbackValue, 0)));
                D0.z_2 edVar2 = D0.m_2.v;
                edVar2.a(semantics, list);
                break;
            }
            default: {
                List list = V1.a_2.P(new D0.d_2(labelValue, new ProviderAction(callbackValue, 1)));
                D0.z_2 edVar2 = D0.m_2.v;
                edVar2.a(semantics, list);
                break;
            }
        }
        return unit;
    }
}
