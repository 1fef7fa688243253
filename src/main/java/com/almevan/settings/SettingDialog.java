/*
 * A modal Swing dialog. It shows the current ALMEVAN folder path in a text field; when the save
 * button is pressed it stores the trimmed path in the SettingInfo singleton, writes it to disk and
 * hides itself.
 */
package com.almevan.settings;

import com.almevan.newDisplayTool.Config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * ALMEVANフォルダを選んで保存するダイアログ.
 */
public class SettingDialog extends JDialog implements ActionListener {

	private JTextField homeField = new JTextField();
	private JButton saveButton = new JButton("保存");

	public SettingDialog() {
		setTitle("ホームディレクトリの変更");
		setModal(true);
		setBounds(10, 10, 420, 150);

		JPanel contentPane = new JPanel();
		// A null layout means each component is placed by the absolute bounds set below.
		contentPane.setLayout(null);
		setContentPane(contentPane);

		JLabel label = new JLabel("ALMEVANフォルダ");
		label.setBounds(20, 20, 120, 16);
		contentPane.add(label);

		homeField.setBounds(20, 45, 290, 26);
		contentPane.add(homeField);

		saveButton.setBounds(315, 80, 80, 26);
		saveButton.addActionListener(this);
		contentPane.add(saveButton);
	}

	public void showDialog() {
		// Prefilled from Config.ALMEVAN_FOLDER on every call; because the dialog is modal,
		// setVisible blocks until it is hidden.
		homeField.setText(Config.ALMEVAN_FOLDER.getAbsolutePath());
		setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the save button is handled, so closing the window hides it without saving.
		if (e.getSource() == saveButton) {
			SettingInfo info = SettingInfo.getInstance();
			info.setHomePath(new File(homeField.getText().trim()));
			info.save();
			setVisible(false);
		}
	}
}
