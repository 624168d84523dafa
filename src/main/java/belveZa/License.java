/*
 * Asks the user once to accept the license text bundled as a resource, and remembers acceptance
 * with a marker file in the profile directory. checkLicense returns true at once when the marker
 * exists. Otherwise it loads the text, shows showTerms on the Swing event thread while the caller
 * waits, and writes the marker only after the terms are accepted.
 */
package belveZa;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public final class License {
    private final Path profile;

    public License(String profile) {
        this.profile = Paths.get(profile);
    }

    public boolean checkLicense() {
        Path accepted = profile.resolve("SysDeployN.xgt");
        if (Files.isRegularFile(accepted)) {
            return true;
        }
        String text;
        // A missing or unreadable resource becomes an IllegalStateException rather than being
        // treated as refusal.
        try (InputStream input = License.class.getResourceAsStream("/license.txt")) {
            if (input == null) {
                throw new IOException("Missing license resource");
            }
            text = new String(ResourceBytes.read(input), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        AtomicBoolean acceptedByUser = new AtomicBoolean();
        Runnable showTerms = () -> acceptedByUser.set(showTerms(text));
        try {
            // invokeAndWait throws when called on the event thread, so the dialog runs directly
            // there; on any other thread the caller blocks until the dialog closes.
            if (SwingUtilities.isEventDispatchThread()) {
                showTerms.run();
            } else {
                SwingUtilities.invokeAndWait(showTerms);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag and treats the interruption as refusal.
            Thread.currentThread().interrupt();
            return false;
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
        if (!acceptedByUser.get()) {
            return false;
        }
        try {
            Files.createDirectories(profile);
            Files.write(accepted, "accepted\n".getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failure to write the marker only prints a warning. Acceptance still counts for
            // this run, and the terms are shown again on the next start.
            System.err.println(Text.t("LICENSE_SAVE_WARNING") + ": " + e.getMessage());
        }
        return true;
    }

    private boolean showTerms(String terms) {
        JTextArea text = new JTextArea(terms, 25, 75);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setCaretPosition(0);
        JButton accept = new JButton(Text.t("LICENSE_ACCEPT"));
        accept.setName("ok");
        JButton cancel = new JButton(Text.t("LICENSE_CANCEL"));
        cancel.setName("cancel");
        // cancel is passed as the initially selected option.
        JOptionPane pane = new JOptionPane(new JScrollPane(text), JOptionPane.PLAIN_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION, null, new Object[]{accept, cancel}, cancel);
        // Setting the pane value closes the dialog made by createDialog and records the choice.
        accept.addActionListener(event -> pane.setValue(Boolean.TRUE));
        cancel.addActionListener(event -> pane.setValue(Boolean.FALSE));
        JDialog dialog = pane.createDialog(null, Text.t("LICENSE_TITLE"));
        dialog.setName("license");
        dialog.getRootPane().setDefaultButton(accept);
        try {
            dialog.setVisible(true);
            // setVisible blocks while the modal dialog is open. Any value other than TRUE,
            // including closing the window, counts as refusal.
            return Boolean.TRUE.equals(pane.getValue());
        } finally {
            dialog.dispose();
        }
    }
}
