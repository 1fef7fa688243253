// Script of the sites stand-in (stubs/sites.py): the list page's check boxes and action menu,
// the listing form's colour and size tabs, drop-down menus and date picker.
var stub = {
	options: {
		color: ["ブラック系", "ホワイト系", "グレー系", "シルバー系", "ネイビー系", "ブルー系", "ベージュ系", "ブラウン系", "カーキー系",
			"グリーン系", "イエロー系", "ピンク系", "オレンジ系", "レッド系", "パープル系", "ゴールド系", "クリア系", "マルチカラー"],
		variation: ["バリエーションあり", "バリエーションなし"],
		sizetype: ["指定なし", "FREE SIZE", "ONE SIZE"],
		jpsize: ["指定なし", "XS", "S", "M", "L", "XL", "XXL"]
	},
	countries: ["日本", "アメリカ", "イタリア", "フランス", "イギリス", "ヨーロッパ"],
	panels: {},
	show: function (id) { document.getElementById(id).style.display = "block"; },
	toggleRow: function (td) { td.parentNode.querySelector("input[type=checkbox]").click(); },
	checkAll: function (box) {
		document.querySelectorAll("input[name=ids]").forEach(function (b) { b.checked = box.checked; });
	},
	batchEdit: function () {
		var ids = [];
		document.querySelectorAll("input[name=ids]:checked").forEach(function (b) { ids.push(b.value); });
		location.href = "/my/itembatchedit/?ids=" + ids.join(",");
	},
	el: function (html) {
		var div = document.createElement("div");
		div.innerHTML = html;
		return div.firstChild;
	},
	control: function (kind) {
		return "<div class='Select-control' data-kind='" + kind + "' data-value='' onclick='stub.open(this)'>選択</div>";
	},
	colorRow: function () {
		return "<tr><td>" + stub.control("color") + "</td><td><input type='text'></td></tr>";
	},
	sizeRow: function () {
		return "<tr><td><input class='bmm-c-text-field' type='text'></td><td>" + stub.control("jpsize") + "</td></tr>";
	},
	tab: function (name) {
		if (!stub.panels.color) {
			stub.panels.color = stub.el("<div><table id='color-table'><tbody>" + stub.colorRow() + "</tbody></table>"
				+ "<span onclick='stub.addRow(\"color-table\", stub.colorRow())'>新しい色を追加</span></div>");
			stub.panels.size = stub.el("<div>" + stub.control("variation") + stub.control("sizetype")
				+ "<span onclick='stub.show(\"size-guide\")'>サイズガイドからコピー</span><ul id='size-guide' style='display:none'>"
				+ stub.countries.map(function (c) { return "<li class='bmm-c-dropdown__item' onclick='stub.guide(this)'>" + c + "</li>"; }).join("")
				+ "</ul><div class='bmm-c-form-table bmm-c-form-table--no-highlight sell-size-table'><table id='size-table'><tbody>"
				+ stub.sizeRow() + "</tbody></table></div>"
				+ "<span onclick='stub.addRow(\"size-table\", stub.sizeRow())'>新しいサイズを追加</span></div>");
		}
		var panel = document.getElementById("cs-panel");
		while (panel.firstChild) panel.removeChild(panel.firstChild);
		panel.appendChild(stub.panels[name]);
	},
	addRow: function (id, html) {
		var body = document.createElement("tbody");
		body.innerHTML = html;
		document.getElementById(id).tBodies[0].appendChild(body.firstChild);
	},
	open: function (control) {
		stub.close();
		var menu = stub.el("<div class='Select-menu'></div>");
		stub.options[control.getAttribute("data-kind")].forEach(function (label) {
			var option = stub.el("<div role='option'></div>");
			option.setAttribute("aria-label", label);
			option.textContent = label;
			option.onclick = function () { stub.choose(control, label); };
			menu.appendChild(option);
		});
		document.body.appendChild(menu);
	},
	close: function () {
		document.querySelectorAll(".Select-menu").forEach(function (m) { m.remove(); });
	},
	choose: function (control, label) {
		control.setAttribute("data-value", label);
		control.textContent = label;
		stub.close();
	},
	guide: function (li) {
		var control = stub.panels.size.querySelector("[data-kind=sizetype]");
		stub.choose(control, li.textContent);
		document.getElementById("size-guide").style.display = "none";
	},
	beforeSell: function () {
		var colors = [], sizes = {rows: []};
		if (stub.panels.color) {
			stub.panels.color.querySelectorAll("tr").forEach(function (tr) {
				var value = tr.querySelector(".Select-control").getAttribute("data-value");
				if (value) colors.push([value, tr.querySelector("input").value]);
			});
			stub.panels.size.querySelectorAll(":scope > .Select-control").forEach(function (c) {
				sizes[c.getAttribute("data-kind")] = c.getAttribute("data-value");
			});
			stub.panels.size.querySelectorAll("#size-table tr").forEach(function (tr) {
				var name = tr.querySelector("input").value, size = tr.querySelector(".Select-control").getAttribute("data-value");
				if (name || size) sizes.rows.push([name, size]);
			});
		}
		document.getElementById("colors-value").value = JSON.stringify(colors);
		document.getElementById("sizes-value").value = JSON.stringify(sizes);
	},
	calendar: function (input, shown) {
		document.querySelectorAll(".react-datepicker").forEach(function (c) { c.remove(); });
		var today = new Date();
		today.setHours(0, 0, 0, 0);
		shown = shown || new Date(today.getFullYear(), today.getMonth(), 1);
		var y = shown.getFullYear(), m = shown.getMonth();
		var box = stub.el("<div class='react-datepicker'></div>");
		var nav = function (kind, step) {
			var b = stub.el("<button type='button' class='react-datepicker__navigation react-datepicker__navigation--" + kind + "'>" + kind + "</button>");
			b.onclick = function () { stub.calendar(input, new Date(y, m + step, 1)); };
			box.appendChild(b);
		};
		nav("previous", -1);
		box.appendChild(stub.el("<div class='react-datepicker__current-month'>" + y + "年 " + (m + 1) + "月</div>"));
		nav("next", 1);
		for (var d = 1; d <= new Date(y, m + 1, 0).getDate(); d++) {
			var past = new Date(y, m, d) < today;
			var day = stub.el("<div class='react-datepicker__day react-datepicker__day--" + ("00" + d).slice(-3)
				+ (past ? " react-datepicker__day--disabled" : "") + "'>" + d + "</div>");
			day.setAttribute("aria-label", y + "年" + (m + 1) + "月" + d + "日");
			day.onclick = (function (d, past) {
				return function () {
					if (past) return;
					var value = y + "/" + ("0" + (m + 1)).slice(-2) + "/" + ("0" + d).slice(-2);
					input.value = value;
					input.setAttribute("value", value);
					box.remove();
				};
			})(d, past);
			box.appendChild(day);
		}
		input.parentNode.parentNode.parentNode.appendChild(box);
	}
};
